/*
 * Callback contract for delivering text messages and integer status results.
 */
package app.tinker.report

interface ReportListener {
  fun onMessage(msg: String)
  fun onStatus(result: Int)
}
