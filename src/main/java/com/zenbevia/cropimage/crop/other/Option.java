/*
 * Holds four boolean flags, fixed once an Option is built through the nested Builder and read
 * directly from its public final fields. The static presets cover common combinations of those
 * flags.
 */
package com.zenbevia.cropimage.crop.other;

public class Option {
    public static Option DEEPCOPY                   = new Builder().deepCopy(true).build();
    public static Option RIPPLE                     = new Builder().ripple(true).build();
    public static Option RIPPLE_DEEPCOPY            = new Builder().deepCopy(true).ripple(true).build();
    /**
     * STATELESS and STATELESS_NO_COPY differ only in deepCopyFlag, and none of the presets sets
     * dontApplyText.
     */
    public static Option STATELESS                  = new Builder().stateless(true).deepCopy(true).build();
    public static Option STATELESS_NO_COPY          = new Builder().stateless(true).deepCopy(false).build();
    /**
     * DEFAULT leaves every flag false, because Builder booleans that are never set stay at Java's
     * default of false.
     */
    public static Option DEFAULT                    = new Builder().build();

    public final boolean deepCopyFlag;
    public final boolean rippleFlag;
    public final boolean stateless;
    public final boolean dontApplyText;

    /**
     * Copies the builder's values once, so later calls on the same Builder do not change an Option
     * that was already built.
     */
    public Option(Builder build) {
        deepCopyFlag = build.deepCopyFlag;
        rippleFlag = build.rippleFlag;
        stateless = build.stateless;
        dontApplyText = build.dontApplyText;
    }

    /**
     * Each setter returns the same builder, so calls can be chained before build(); any flag that
     * is not set stays false.
     */
    public static class Builder {
        private boolean deepCopyFlag;
        private boolean rippleFlag;
        private boolean stateless;
        private boolean dontApplyText;

        public Option build() {
            return new Option(this);
        }

        public Builder deepCopy(boolean deepCopyFlag) {
            this.deepCopyFlag = deepCopyFlag;
            return this;
        }

        public Builder ripple(boolean rippleFlag) {
            this.rippleFlag = rippleFlag;
            return this;
        }

        public Builder stateless(boolean stateless) {
            this.stateless = stateless;
            return this;
        }

        public Builder dontApplyText(boolean dontApplyText) {
            this.dontApplyText = dontApplyText;
            return this;
        }
    }

}
