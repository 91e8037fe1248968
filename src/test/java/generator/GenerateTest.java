package generator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GenerateTest {

    private static final String N = System.lineSeparator();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesOneObjectPerEnum() throws Exception {
        Generate mojo = Mojos.withProject(new Generate());
        mojo.packageName = "generated";
        mojo.jsNameSpace = "GameMechanic";
        mojo.outputFile = folder.getRoot() + "/js/structures/Enums.js";
        mojo.execute();
        String script = Mojos.read(mojo.outputFile);

        Mojos.assertScript(script, "var GameMechanic=GameMechanic||{};",
                N + "GameMechanic.Color = {RED:\"RED\",GREEN:\"GREEN\",};",
                N + "GameMechanic.Shape = {SQUARE:\"SQUARE\",};");
    }

    @Test
    public void descriptorRegistersTheGoalAsMavenRunsIt() throws Exception {
        Mojos.assertRegistered("enums", "generator.Generate", "src/main/resources/static/js/structures/Enums.js");
    }
}
