/*
 * Empty package-private type, taken as the last SignInOptions constructor argument.
 */
package signin.api;

final class SignInExtras {

}
