/*
 * Settings for Lehopay.init, assembled by a Builder that takes the Application as the context and
 * an optional result verifier.
 */
package com.selritra.lehopay;

import android.app.Application;
import android.content.Context;

public class LehopayConfiguration {

    /**
     * Package-private so Lehopay can read them directly; verifyer may be null, in which case
     * Lehopay uses its default.
     */
    Context context;
    PayResultVerifyer verifyer;

    public static Builder newBuilder(Application application){
        return new Builder(application);
    }

    private LehopayConfiguration(Builder builder){
        this.context = builder.context;
        this.verifyer = builder.payResultVerifyer;
    }

    public static class Builder{
        private Context context;
        private PayResultVerifyer payResultVerifyer;
        private Builder(Application context){
           this.context = context;
        }

        public Builder setPayResultVerifyer(PayResultVerifyer payResultVerifyer) {
            this.payResultVerifyer = payResultVerifyer;
            return this;
        }

        public LehopayConfiguration build(){
            return new LehopayConfiguration(this);
        }
    }


}
