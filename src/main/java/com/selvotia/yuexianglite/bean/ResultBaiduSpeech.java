/*
 * Holds a speech-recognition result: an error code, a result type, a best-result string, a list of
 * recognition candidates and a nested Origin_result. It carries no logic, and unset fields keep
 * Java defaults: 0 for error and null for the others.
 */
package com.selvotia.yuexianglite.bean;

import java.util.List;

public class ResultBaiduSpeech {
    private int error;
    private String result_type;
    private Origin_result origin_result;
    private String best_result;
    /**
     * Stays null unless set, so callers should check it before reading candidates.
     */
    private List<String> results_recognition;

    public void setResults_recognition(List<String> results_recognition) {
        this.results_recognition = results_recognition;
    }

    public List<String> getResults_recognition() {
        return results_recognition;
    }

    public void setResult_type(String result_type) {
        this.result_type = result_type;
    }

    public String getResult_type() {
        return result_type;
    }

    public void setBest_result(String best_result) {
        this.best_result = best_result;
    }

    public String getBest_result() {
        return best_result;
    }

    public void setOrigin_result(Origin_result origin_result) {
        this.origin_result = origin_result;
    }

    public Origin_result getOrigin_result() {
        return origin_result;
    }


    public void setError(int error) {
        this.error = error;
    }

    public int getError() {
        return error;
    }
}
