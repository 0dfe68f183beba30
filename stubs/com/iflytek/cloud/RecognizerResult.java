// Stand-in for the iFlytek speech SDK: one JSON result piece.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) { this.resultString = resultString; }

    public String getResultString() { return resultString; }
}
