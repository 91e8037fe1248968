/*
 * Checks the classes goal end to end by giving it a project through Mojos, setting the fields
 * Maven would inject, running it and reading back the written file. Each script must be the
 * namespace line plus one constructor per class in the package, in any order and with nothing
 * else. An empty package gives only the namespace line. A write that cannot happen must surface as
 * UncheckedIOException. The built plugin descriptor must register the goal.
 */
package generator;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.UncheckedIOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClassesStructureGeneratorTest {

    /**
     * Expected text joins lines with the platform separator, so the generator's output must use it
     * too.
     */
    private static final String N = System.lineSeparator();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Exceptions from execute propagate, which lets tests declare an expected exception type.
     */
    private String run(String packageName, String outputFile) throws Exception {
        ClassesStructureGenerator mojo = Mojos.withProject(new ClassesStructureGenerator());
        mojo.packageName = packageName;
        mojo.jsNameSpace = "GameMechanic";
        mojo.outputFile = outputFile;
        mojo.execute();
        return Mojos.read(outputFile);
    }

    @Test
    public void writesOneConstructorPerClass() throws Exception {
        String script = run("generated", folder.getRoot() + "/js/structures/Classes.js");

        String player = N + "GameMechanic.Player=function() {" + N
                + N + "this.name;//ExpectedType=String"
                + N + "this.score;//ExpectedType=int"
                + N + "};";
        String team = N + "GameMechanic.Team=function() {" + N
                + N + "this.players;//ExpectedType=List"
                + N + "};";
        // Because assertScript also checks the total length, the enums Color and Shape in this
        // package must add no text.
        Mojos.assertScript(script, "var GameMechanic=GameMechanic||{};" + N, player, team);
    }

    @Test
    public void packageWithoutTypesGivesOnlyTheNamespace() throws Exception {
        assertEquals("var GameMechanic=GameMechanic||{};" + N,
                run("nothing.here", folder.getRoot() + "/Classes.js"));
    }

    @Test(expected = UncheckedIOException.class)
    public void failedWriteFailsTheGoal() throws Exception {
        // A regular file used as the parent folder makes directory creation fail.
        File notAFolder = folder.newFile("file");
        run("generated", notAFolder + "/Classes.js");
    }

    @Test
    public void descriptorRegistersTheGoalAsMavenRunsIt() throws Exception {
        Mojos.assertRegistered("classes", "generator.ClassesStructureGenerator", "src/main/resources/static/js/structures/Classes.js");
    }
}
