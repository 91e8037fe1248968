/*
 * Checks the enum goal the same way, expecting the namespace line followed by one object literal
 * per enum in any order. Each literal maps every constant to its own name and keeps a trailing
 * comma. An enum whose values cannot be read must fail the goal with MojoExecutionException.
 */
package generator;

import org.apache.maven.plugin.MojoExecutionException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GenerateTest {

    private static final String N = System.lineSeparator();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Generate mojo(String packageName) throws Exception {
        Generate mojo = Mojos.withProject(new Generate());
        mojo.packageName = packageName;
        mojo.jsNameSpace = "GameMechanic";
        mojo.outputFile = folder.getRoot() + "/js/structures/Enums.js";
        return mojo;
    }

    @Test
    public void writesOneObjectPerEnum() throws Exception {
        Generate mojo = mojo("generated");
        mojo.execute();
        String script = Mojos.read(mojo.outputFile);

        // Here the namespace has no trailing separator; each enum line starts with one instead,
        // and Player and Team add nothing.
        Mojos.assertScript(script, "var GameMechanic=GameMechanic||{};",
                N + "GameMechanic.Color = {RED:\"RED\",GREEN:\"GREEN\",};",
                N + "GameMechanic.Shape = {SQUARE:\"SQUARE\",};");
    }

    @Test(expected = MojoExecutionException.class)
    public void enumWhoseValuesCannotBeReadFailsTheGoal() throws Exception {
        // That package holds only a package-private enum, so its values() call fails.
        mojo("nonpublic").execute();
    }

    @Test
    public void descriptorRegistersTheGoalAsMavenRunsIt() throws Exception {
        Mojos.assertRegistered("enums", "generator.Generate", "src/main/resources/static/js/structures/Enums.js");
    }
}
