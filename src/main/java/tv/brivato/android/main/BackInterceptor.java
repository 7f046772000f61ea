/*
 * Lets a screen veto the back key before MainActivity handles it.
 */
package tv.brivato.android.main;

public interface BackInterceptor {
    /**
     * @return 是否要拦截回退键，true：拦截，false：不拦截
     */
    boolean shouldInterceptBack();
}
