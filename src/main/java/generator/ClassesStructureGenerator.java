/*
 * A Maven goal named "classes" that turns every class found in a package into a JavaScript
 * constructor stub. execute passes the configured package and output path to generateFile.
 * generateFile gets the classes from getClassesFromPackages, which scans with Reflections through
 * a class loader that getClassLoader builds from the project's compile classpath and build output
 * folders. getJavascriptFromClass turns each class's declared fields into `this.<field>;` lines.
 * All the stubs are appended to one namespace header and written out in a single FileUtils call.
 */
package generator;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.maven.artifact.DependencyResolutionRequiredException;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.plugins.annotations.ResolutionScope;
import org.apache.maven.project.MavenProject;
import org.reflections.Reflections;
import org.reflections.scanners.SubTypesScanner;

@Mojo(name = "classes", requiresDependencyResolution = ResolutionScope.COMPILE)
public class ClassesStructureGenerator extends AbstractMojo {

    @Parameter(property = "classes.outputFile", defaultValue = "src/main/resources/static/js/structures/Classes.js")
    public String outputFile;


    @Parameter(property = "classes.jsNameSpace", defaultValue = "GameMechanic")
    public String jsNameSpace;

    @Parameter(property = "classes.packageName", defaultValue = "generated")
    public String packageName;

    @Parameter(defaultValue = "${project}", readonly = true, required = true)
    private MavenProject project;

    /**
     * Only fields declared on the class itself are read, private and static ones included, and
     * inherited fields are left out. Each field maps its name to the simple name of its type.
     */
    public Map<String, String> getPropertiesFromClass(Class<?> clazz) {
        try {
            // A LinkedHashMap keeps the fields in the order getDeclaredFields returns them, so the
            // JavaScript lists them in that same order.
            Map<String, String> result = new LinkedHashMap<>();
            Arrays.stream(clazz.getDeclaredFields()).forEach(field ->
                    result.put(field.getName(), field.getType().getSimpleName()));
            return result;
        } catch (Exception ex) {
            Logger.getLogger(ClassesStructureGenerator.class.getName());
            throw ex;
        }
    }

    public String getJavascriptFromClass(Class<?> clazz) {

        // The text is built in a one-element array because the lambda below cannot reassign a
        // local variable. For a class Player with fields int hp and String name, the output is
        // `GameMechanic.Player=function() {`, then a blank line, then
        // `this.hp;//ExpectedType=int`, `this.name;//ExpectedType=String` and `};`.
        String[] result = {System.lineSeparator() + jsNameSpace + "." + clazz.getSimpleName() + "=function() {" + System.lineSeparator()};
        getPropertiesFromClass(clazz).forEach((name, typeName) ->
                result[0] = result[0] + System.lineSeparator() +
                        "this." +
                        name +
                        ";//ExpectedType=" +
                        typeName
        );

        result[0] += System.lineSeparator() + "};";
        return result[0];
    }

    public Set<Class<?>> getClassesFromPackages(String packageName) {
        Reflections reflections = null;

        try {
            // Passing false to SubTypesScanner keeps classes whose only supertype is Object in the
            // scan. Without it, getSubTypesOf(Object.class) would miss most plain data classes.
            reflections = new Reflections(packageName, getClassLoader(), new SubTypesScanner(false));

        } catch (MojoExecutionException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return reflections.getSubTypesOf(Object.class);
    }


    public void generateFile(String packageName, String fileName) {
        // `var NS=NS||{};` reuses a namespace object that another script has already created. The
        // enum goal also writes to GameMechanic by default, so both files can be loaded together.
        String scriptString = "var " + jsNameSpace + "=" + jsNameSpace + "||{};" + System.lineSeparator();

        for (Class<?> aClass : getClassesFromPackages(packageName)) {
            scriptString += getJavascriptFromClass(aClass);
        }
        FileUtils.writeToJsFile(fileName, scriptString);
    }

    private ClassLoader getClassLoader() throws MojoExecutionException {
        try {
            final List<String> classpathElements = project.getCompileClasspathElements();
            // Both output folders are added so the project's own compiled classes, including test
            // classes, can be loaded and scanned.
            classpathElements.add(project.getBuild().getOutputDirectory());
            classpathElements.add(project.getBuild().getTestOutputDirectory());
            final URL[] urls = new URL[classpathElements.size()];
            for (int i = 0; i < classpathElements.size(); ++i) {
                urls[i] = new File(classpathElements.get(i)).toURI().toURL();
            }
            // The plugin's class loader is the parent, so classes from the plugin's own libraries
            // still resolve through the new loader.
            return new URLClassLoader(urls, this.getClass().getClassLoader());
        } catch (final DependencyResolutionRequiredException | MalformedURLException e) {
            throw new MojoExecutionException("Couldn't create a classloader.", e);
        }
    }

    public void execute() throws MojoExecutionException {
        generateFile(packageName, outputFile);
    }
}
