// Stand-in for the Egame pay SDK's pay callback (cn.egame.terminal.paysdk): it gets the SDK's
// answer to a pay, one of EgamePay's PAY_* codes.
package cn.egame.terminal.paysdk;

public interface PayCallback {
    void onPayResult(int resultCode);
}
