/*
 * Holds review counts for a product by kind: all reviews, those with images, good, middle and bad.
 * Each count is a long that starts at 0.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

public class GCEvaluateQuantityBean extends GCBaseBean {

    /**
     * The class keeps no link between the counts. evaluateAll is not worked out from the other
     * four here; it holds whatever value was last set.
     */
    private long evaluateAll;
    private long evaluateHaseImg;
    private long evaluateGood;
    private long evaluateBad;
    private long evaluateMid;

    public long getEvaluateAll() {
        return evaluateAll;
    }

    public long getEvaluateBad() {
        return evaluateBad;
    }

    public long getEvaluateGood() {
        return evaluateGood;
    }

    public long getEvaluateHaseImg() {
        return evaluateHaseImg;
    }

    public long getEvaluateMid() {
        return evaluateMid;
    }

    public void setEvaluateAll(long evaluateAll) {
        this.evaluateAll = evaluateAll;
    }

    public void setEvaluateBad(long evaluateBad) {
        this.evaluateBad = evaluateBad;
    }

    public void setEvaluateGood(long evaluateGood) {
        this.evaluateGood = evaluateGood;
    }

    public void setEvaluateHaseImg(long evaluateHaseImg) {
        this.evaluateHaseImg = evaluateHaseImg;
    }

    public void setEvaluateMid(long evaluateMid) {
        this.evaluateMid = evaluateMid;
    }

    /**
     * Prints all five counts as bare numbers.
     */
    @Override
    public String toString() {
        return "EvaluateQuantityBean{" +
                "evaluateAll=" + evaluateAll +
                ", evaluateHaseImg=" + evaluateHaseImg +
                ", evaluateGood=" + evaluateGood +
                ", evaluateBad=" + evaluateBad +
                ", evaluateMid=" + evaluateMid +
                '}';
    }
}
