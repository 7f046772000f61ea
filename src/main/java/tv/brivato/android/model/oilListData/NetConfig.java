/*
 * Carries four network settings, three ints and the String login_tips, with plain accessors and no
 * validation, so ints read 0 and the string null until set.
 */
package tv.brivato.android.model.oilListData;

public class NetConfig {

    private int env;
    private int login;
    private String login_tips;
    private int wan_auth;


    public int getEnv() {
        return env;
    }

    public int getLogin() {
        return login;
    }

    public String getLogin_tips() {
        return login_tips;
    }

    public int getWan_auth() {
        return wan_auth;
    }

    public void setEnv(int env) {
        this.env = env;
    }

    public void setLogin(int login) {
        this.login = login;
    }

    public void setLogin_tips(String login_tips) {
        this.login_tips = login_tips;
    }

    public void setWan_auth(int wan_auth) {
        this.wan_auth = wan_auth;
    }

    /**
     * Builds a one-line dump and quotes only login_tips, e.g. NetConfig{env=1, login=0,
     * login_tips='null', wan_auth=0} when the tips are unset.
     */
    @Override
    public String toString() {
        return "NetConfig{" +
                "env=" + env +
                ", login=" + login +
                ", login_tips='" + login_tips + '\'' +
                ", wan_auth=" + wan_auth +
                '}';
    }
}
