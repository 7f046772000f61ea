/*
 * Abstract base type with no members.
 */
package tv.brivato.android.main.login;

public abstract class LoginBase {
}
