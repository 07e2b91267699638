/*
 * Checks equality on SignInOptions: DEFAULT_OPTIONS must equal, and hash the same as, an instance
 * built with every flag set and the given strings, times and extras. It must also differ from null
 * and from an object of another type.
 */
package signin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class SignInOptionsTest {

    @Test
    public void defaultOptionsEqualOtherOptionsAndHashAlike() {
        SignInOptions other = new SignInOptions(true, true, "server", true, "account", "token",
                true, 1L, 2L, new SignInExtras());

        assertEquals(SignInOptions.DEFAULT_OPTIONS, other);
        assertEquals(SignInOptions.DEFAULT_OPTIONS.hashCode(), other.hashCode());
        assertNotEquals(SignInOptions.DEFAULT_OPTIONS, null);
        assertNotEquals(SignInOptions.DEFAULT_OPTIONS, "options");
    }
}
