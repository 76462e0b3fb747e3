// Stand-in for the 6kw platform SDK (not the real one): the account CyvaTixChannelSDK signed in.
package com.cyvatix.sdk.inner.base;

public class LoginResult {
    private final String uuid;
    private final String username;
    private final String extension;

    public LoginResult(String uuid, String username, String extension) {
        this.uuid = uuid;
        this.username = username;
        this.extension = extension;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUsername() {
        return username;
    }

    /**
     * @return {"uid":..., "username":..., "token":...}, for the merge server to verify
     */
    public String getExtension() {
        return extension;
    }
}
