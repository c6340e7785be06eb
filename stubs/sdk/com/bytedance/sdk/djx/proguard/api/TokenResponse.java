// Stand-in for the drama SDK: the reply of POST djx/token.
package com.bytedance.sdk.djx.proguard.api;

import com.bytedance.sdk.djx.proguard.token.TokenData;

public class TokenResponse extends ApiResponse<TokenData> {
    public String did;

    public String getDid() {
        return did;
    }
}
