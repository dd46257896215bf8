// Stand-in for the Baidu navigation SDK (not served): options for the guidance screen (a Bundle: is_realnavi, is_support_full_screen).
package com.baidu.navisdk.adapter.struct;

import android.os.Bundle;

public class BNGuideConfig {
    private final Bundle mParams;

    BNGuideConfig(Bundle params) {
        mParams = params;
    }

    public Bundle getParams() {
        return mParams;
    }

    public static class Builder {
        private Bundle mParams = new Bundle();

        public Builder params(Bundle params) {
            if (params != null) mParams = params;
            return this;
        }

        public BNGuideConfig build() {
            return new BNGuideConfig(mParams);
        }
    }
}
