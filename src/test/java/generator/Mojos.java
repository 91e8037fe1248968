package generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.project.MavenProject;

/**
 * Hands a mojo the project as Maven does, and reads what the build wrote.
 */
class Mojos {

    static <T extends AbstractMojo> T withProject(T mojo) throws ReflectiveOperationException {
        MavenProject project = new MavenProject();
        // Relative paths resolve against the working directory, so tests must run from the module
        // root.
        project.getBuild().setOutputDirectory(Paths.get("target/classes").toAbsolutePath().toString());
        project.getBuild().setTestOutputDirectory(Paths.get("target/test-classes").toAbsolutePath().toString());
        // getDeclaredField searches only the mojo's own class, so "project" must be declared
        // there, not inherited.
        Field field = mojo.getClass().getDeclaredField("project");
        field.setAccessible(true);
        field.set(mojo, project);
        return mojo;
    }

    static String read(String fileName) throws IOException {
        return new String(Files.readAllBytes(Paths.get(fileName)), StandardCharsets.UTF_8);
    }

    /** The script is the namespace line followed by each type's text, in any order. */
    static void assertScript(String script, String namespace, String... types) {
        assertTrue(script, script.startsWith(namespace));
        // Total length must equal the namespace plus every type's text, so any extra output fails
        // the check.
        int length = namespace.length();
        for (String type : types) {
            assertTrue(script, script.contains(type));
            length += type.length();
        }
        assertEquals(script, length, script.length());
    }

    /** The descriptor that the build wrote runs the goal with the project's compile classpath and a '/' path. */
    static void assertRegistered(String goal, String implementation, String outputFile) throws IOException {
        // Left empty if no entry names the goal, so the next assertion fails.
        String mojo = "";
        // One chunk per mojo; if several mention the goal, the last wins.
        for (String entry : read("target/classes/META-INF/maven/plugin.xml").split("</mojo>")) {
            if (entry.contains("<goal>" + goal + "</goal>")) {
                mojo = entry;
            }
        }
        assertTrue(mojo, mojo.contains("<implementation>" + implementation + "</implementation>"));
        assertTrue(mojo, mojo.contains("<requiresDependencyResolution>compile</requiresDependencyResolution>"));
        // The default path is compared with '/' separators on every OS.
        assertTrue(mojo, mojo.contains("default-value=\"" + outputFile + "\""));
    }
}
