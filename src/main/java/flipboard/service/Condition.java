/*
 * A yes-or-no test that callers can evaluate whenever they need it.
 */
package flipboard.service;

interface Condition {
    boolean isMatch();
}
