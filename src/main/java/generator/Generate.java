/*
 * A Maven goal named "enums" that writes each enum in a package as a JavaScript object literal
 * whose keys and values are the constant names. execute calls generateFile, which scans with
 * Reflections through a class loader built from the project's classpath and output folders, as
 * getEnumsFromPackages does. For each enum found, getJavascriptEnumFromClass reads the constants
 * through getValuesFromClass and appends one assignment. The result is written to a single file,
 * and any reflection failure goes up to execute, which turns it into a build error.
 */
package generator;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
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

@Mojo(name = "enums", requiresDependencyResolution = ResolutionScope.COMPILE)
public class Generate extends AbstractMojo {

    @Parameter(property = "enums.outputFile", defaultValue = "src/main/resources/static/js/structures/Enums.js")
    public String outputFile;


    @Parameter(property = "enums.jsNameSpace", defaultValue = "GameMechanic")
    public String jsNameSpace;

    @Parameter(property = "enums.packageName", defaultValue = "generated")
    public String packageName;

    @Parameter(defaultValue = "${project}", readonly = true, required = true)
    private MavenProject project;

    private ClassLoader getClassLoader() throws MojoExecutionException {
        try {
            final List<String> classpathElements = project.getCompileClasspathElements();
            classpathElements.add(project.getBuild().getOutputDirectory());
            classpathElements.add(project.getBuild().getTestOutputDirectory());
            final URL[] urls = new URL[classpathElements.size()];
            for (int i = 0; i < classpathElements.size(); ++i) {
                urls[i] = new File(classpathElements.get(i)).toURI().toURL();
            }
            return new URLClassLoader(urls, this.getClass().getClassLoader());
        } catch (final DependencyResolutionRequiredException | MalformedURLException e) {
            throw new MojoExecutionException("Couldn't create a classloader.", e);
        }
    }

    /**
     * values() is the static method that the Java language generates for every enum, so it is
     * called by reflection with a null target. The returned array is cast to Enum<?>[].
     */
    public Enum<?>[] getValuesFromClass(Class<? extends Enum> clazz) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        try {
            Method m = clazz.getMethod("values");
            Object obj = m.invoke(null);
            Enum<?>[] values = (Enum<?>[]) obj;
            return values;
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
            // The failure is logged as a warning and then rethrown unchanged, so callers still see
            // the original exception type.
            Logger.getLogger(this.getClass().getName()).warning(ex.toString());
            throw ex;
        }

    }

    /**
     * Both the key and the quoted value come from each constant's toString(), so an enum that
     * overrides toString changes both. For enum Color {RED, GREEN} the output is
     * `GameMechanic.Color = {RED:"RED",GREEN:"GREEN",};`, with a comma after every entry including
     * the last.
     */
    public String getJavascriptEnumFromClass(Class<? extends Enum> clazz) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {

        String result = System.lineSeparator() + this.jsNameSpace + "." + clazz.getSimpleName() + " = {";
        for (Enum value : getValuesFromClass(clazz)) {
            result = result + value + ":" + "\"" + value + "\",";
        }
        result = result + "};";
        return result;
    }

    public Set<Class<? extends Enum>> getEnumsFromPackages(String packageName) {
        Reflections reflections = null;

        try {
            reflections = new Reflections(packageName, getClassLoader(), new SubTypesScanner(false));

        } catch (MojoExecutionException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        // Only subtypes of Enum found in the scanned package are returned. If none are found, the
        // file holds only the namespace line.
        return reflections.getSubTypesOf(Enum.class);
    }


    public void generateFile(String packageName, String fileName) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // Unlike the classes goal, no line separator follows this header, so the first enum's
        // leading separator is the only line break between them.
        String scriptString = "var " + jsNameSpace + "=" + jsNameSpace + "||{};";

        for (Class<? extends Enum> aClass : getEnumsFromPackages(packageName)) {
            scriptString += getJavascriptEnumFromClass(aClass);
        }
        FileUtils.writeToJsFile(fileName, scriptString);
    }

    /**
     * Reflection failures, such as a non-public enum whose values() can't be called, fail the build.
     */
    public void execute() throws MojoExecutionException {
        try {
            // The three checked reflection exceptions from generateFile are wrapped here, and that
            // wrapping is the only route by which they can fail the build.
            generateFile(packageName, outputFile);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            throw new MojoExecutionException("Couldn't read the enum values.", e);
        }
    }
}
