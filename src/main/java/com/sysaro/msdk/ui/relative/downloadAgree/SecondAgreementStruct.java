/*
 * Holds one agreement segment's text and its flags: whether it must be ticked and whether it is
 * ticked. getCheckBox creates every segment unticked, and setCheck mutates the instance held in
 * the per-zone map.
 */
package com.sysaro.msdk.ui.relative.downloadAgree;

public class SecondAgreementStruct {
    public String mAgreement;
    public boolean mIsMustChecked;
    public boolean mIsCheck;
    /**
     * True only for segments parsed from <p> tags; the select-all check ignores these.
     */
    public boolean mIsp;

    public String getAgreement() {
        return mAgreement;
    }

    public void setAgreement(String pAgreement) {
        mAgreement = pAgreement;
    }

    public boolean isMustChecked() {
        return mIsMustChecked;
    }

    public void setMustChecked(boolean pMustChecked) {
        mIsMustChecked = pMustChecked;
    }

    public boolean isCheck() {
        return mIsCheck;
    }

    public void setCheck(boolean pCheck) {
        mIsCheck = pCheck;
    }

    public SecondAgreementStruct(String pAgreement, boolean pMustChecked, boolean pCheck,boolean pIsp) {
        this.mAgreement = pAgreement;
        this.mIsMustChecked = pMustChecked;
        this.mIsCheck = pCheck;
        this.mIsp = pIsp;
    }
}
