/*
 * Declares an empty class with no members.
 */
package app.cyrotix.base

class Placeholder
