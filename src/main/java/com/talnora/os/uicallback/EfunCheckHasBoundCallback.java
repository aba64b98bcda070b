package com.talnora.os.uicallback;

public interface EfunCheckHasBoundCallback {

    /**
     * Reports the channel the account signed up with along with the list of channels bound to it.
     */
    public void onCheckFinshed(String source, String[] boundChannels);
}
