// Android resource and AAR handling for a plain Maven build (no Android SDK, no Gradle).
// Run by gmavenplus-plugin in the generate-sources phase (see pom.xml), with `project`, `session`
// and `log` bound by the plugin. It
//   1. unpacks every resolved AAR under target/aar/ and puts its classes.jar (and libs/*.jar) on
//      the compile and test class paths, in place of the .aar file;
//   2. writes the manifest given to aapt and Robolectric: src/main/AndroidManifest.xml plus the
//      <activity> entries of the AARs (ui-test-manifest's ComponentActivity, for createComposeRule);
//   3. builds a tiny "framework shim" so that Debian's API-29 framework-res.apk also knows the
//      public framework resources added since (android:lStar, used by androidx.core, ...);
//   4. runs Debian's aapt once over src/main/res and every AAR's res/: R.java for the app and for
//      each AAR package with resources (--extra-packages), and the resource APK target/android/resources.ap_;
//   5. writes com/android/tools/test_config.properties, which Robolectric reads to find that APK;
//   6. writes BuildConfig.java for the app's namespace from the pom's app.* properties.
import java.util.zip.ZipFile
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def prop = { String key -> session.userProperties.getProperty(key) ?: project.properties.getProperty(key) }
def target = new File(project.build.directory)
def aapt = prop('aapt.executable')
def frameworkRes = prop('android.framework.res')
[aapt, frameworkRes].each {
  if (!new File(it).isFile()) throw new IllegalStateException("${it} is missing: run ./install-deps.sh (Debian packages aapt, android-framework-res)")
}
def run = { List cmd ->
  def p = cmd.collect { it.toString() }.execute()
  def out = new StringBuilder(), err = new StringBuilder()
  p.waitForProcessOutput(out, err)
  if (p.exitValue() != 0) throw new IllegalStateException("exit ${p.exitValue()}: ${cmd.join(' ')}\n${err}\n${out}")
}
def unzip = { File zip, File dest ->
  new ZipFile(zip).withCloseable { z ->
    z.entries().each { e ->
      def out = new File(dest, e.name)
      if (!out.canonicalPath.startsWith(dest.canonicalPath + File.separator)) throw new IllegalStateException("bad entry ${e.name} in ${zip}")
      if (e.directory) { out.mkdirs() } else { out.parentFile.mkdirs(); out.withOutputStream { os -> os << z.getInputStream(e) } }
    }
  }
}

// ---- 1. AARs onto the class path -------------------------------------------------------------
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.language = 'java'
def aars = []
def extraJars = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
  def dir = new File(target, "aar/${a.groupId}/${a.artifactId}")
  def stamp = new File(dir, '.unpacked-from')
  if (!stamp.isFile() || stamp.text != a.file.absolutePath) {
    dir.deleteDir(); dir.mkdirs(); unzip(a.file, dir)
    // AARs carry <id name="x"/> in res/values*/ (aapt2 syntax); aapt (v1) wants <item type="id" name="x"/>.
    def res = new File(dir, 'res')
    if (res.isDirectory()) res.eachFileRecurse { f ->
      if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
        def text = f.getText('UTF-8')
        def fixed = text.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
        if (fixed != text) f.setText(fixed, 'UTF-8')
      }
    }
    stamp.text = a.file.absolutePath
  }
  def classes = new File(dir, 'classes.jar')
  if (!classes.isFile()) throw new IllegalStateException("no classes.jar in ${a}")
  def manifest = new File(dir, 'AndroidManifest.xml')
  def parsed = manifest.isFile() ? new groovy.xml.XmlParser(false, false).parse(manifest) : null
  aars << [artifact: a, dir: dir, manifest: parsed, pkg: parsed?.attribute('package') ?: '']
  a.file = classes               // the resolved artifact now points at classes.jar ...
  a.artifactHandler = jarHandler // ... and counts as a class-path entry, for every later plugin
  new File(dir, 'libs').listFiles({ File f -> f.name.endsWith('.jar') } as FileFilter)?.sort()?.each { lib ->
    def libArtifact = new DefaultArtifact(a.groupId, "${a.artifactId}__${lib.name - '.jar'}", a.version, a.scope, 'jar', null, jarHandler)
    libArtifact.file = lib
    extraJars << libArtifact
  }
}
if (extraJars) {
  // Maven re-filters project.artifacts from the resolved set before each plugin: extend that set.
  project.resolvedArtifacts = new LinkedHashSet(project.artifacts) + extraJars
}

// ---- 2. Manifest for aapt and Robolectric -----------------------------------------------------
def appManifest = new File(project.basedir, 'src/main/AndroidManifest.xml')
def appText = appManifest.getText('UTF-8')
def appNode = new groovy.xml.XmlParser(false, false).parseText(appText)
def appPkg = appNode.attribute('package')             // application id (Android wants a '.' in it)
def namespace = prop('android.namespace') ?: appPkg   // package of R (AGP's "namespace")
def qualify = { String pkg, String n -> n.startsWith('.') ? pkg + n : (n.contains('.') ? n : pkg + '.' + n) }
def declared = appNode.application.activity.collect { qualify(namespace, it.attribute('android:name')) } as Set
def added = new StringBuilder()
aars.findAll { it.manifest != null }.each { aar ->
  aar.manifest.application.'*'.findAll { it.name() in ['activity', 'activity-alias'] }.each { act ->
    def name = qualify(aar.pkg, act.attribute('android:name'))
    if (declared.add(name)) {
      act.attributes().put('android:name', name)
      act.attributes().keySet().removeAll { it.toString().startsWith('tools:') }
      def sw = new StringWriter()
      new groovy.xml.XmlNodePrinter(new PrintWriter(sw), '    ').print(act)
      sw.toString().eachLine { added << '        ' << it << '\n' }
    }
  }
}
def mergedManifest = new File(target, 'android/AndroidManifest.xml')
mergedManifest.parentFile.mkdirs()
mergedManifest.setText(appText.replaceFirst(/(?m)^\s*<\/application>/,
    java.util.regex.Matcher.quoteReplacement(added.toString() + '    </application>')), 'UTF-8')

// ---- 3. Framework shim: public framework resources newer than Debian's framework-res (API 29) ----
def known = [:].withDefault { [] as Set }   // type -> names in framework-res.apk
def typeIds = [:]                           // type -> type byte of its IDs (attr 0x01, color 0x06, ...)
def dump = [aapt, 'dump', 'resources', frameworkRes].execute()
def dumpErr = new StringBuilder()
dump.consumeProcessErrorStream(dumpErr)
dump.inputStream.eachLine('UTF-8') { line ->
  def m = line =~ /spec resource 0x01([0-9a-f]{2})[0-9a-f]{4} android:([a-z]+)\/([^:\s]+):/
  if (m.find()) { known[m.group(2)] << m.group(3); typeIds[m.group(2)] = Integer.parseInt(m.group(1), 16) }
}
if (dump.waitFor() != 0 || known.isEmpty()) throw new IllegalStateException("aapt dump resources ${frameworkRes} failed: ${dumpErr}")
def androidAll = project.artifacts.find { it.groupId == 'org.robolectric' && it.artifactId == 'android-all' }?.file
if (androidAll == null) throw new IllegalStateException('org.robolectric:android-all must be a (provided) dependency')
def dummies = [attr   : { n -> "<attr name=\"${n}\"/>" },
               color  : { n -> "<color name=\"${n}\">#00000000</color>" },
               dimen  : { n -> "<dimen name=\"${n}\">0dp</dimen>" },
               integer: { n -> "<integer name=\"${n}\">0</integer>" },
               bool   : { n -> "<bool name=\"${n}\">false</bool>" },
               string : { n -> "<string name=\"${n}\"></string>" },
               id     : { n -> "<item type=\"id\" name=\"${n}\"/>" }]
def shimXml = new StringBuilder()
new URLClassLoader([androidAll.toURI().toURL()] as URL[], (ClassLoader) null).withCloseable { cl ->
  dummies.each { type, dummy ->
    Class.forName('android.R$' + type, false, cl).declaredFields.sort { it.name }.each { f ->
      if (f.type != int.class || f.name in known[type]) return
      int id = f.getInt(null)
      if (((id >> 16) & 0xff) != typeIds[type]) return  // API 33+ "staging" IDs live in other type blocks
      shimXml << "  ${dummy(f.name)}\n  <public type=\"${type}\" name=\"${f.name}\" id=\"${String.format('0x%08x', id)}\"/>\n"
    }
  }
}
def shimDir = new File(target, 'android/framework-shim')
def shimApk = new File(shimDir, 'framework-shim.apk')
shimDir.deleteDir(); new File(shimDir, 'res/values').mkdirs()
new File(shimDir, 'AndroidManifest.xml').setText('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n', 'UTF-8')
new File(shimDir, 'res/values/public.xml').setText("<resources>\n${shimXml}</resources>\n", 'UTF-8')
run([aapt, 'package', '-f', '-x', '-M', new File(shimDir, 'AndroidManifest.xml'), '-S', new File(shimDir, 'res'), '-F', shimApk])

// ---- 4. aapt: R.java (app + AAR packages) and the resource APK --------------------------------
// One run over main and test AARs, so that main code, test code and the APK agree on every ID.
def hasFiles = { File d -> d.isDirectory() && d.listFiles().any { it.isFile() || it.list().length > 0 } }
def resDirs = ([new File(project.basedir, 'src/main/res')] + aars.collect { new File(it.dir, 'res') }).findAll(hasFiles)
def assetDirs = ([new File(project.basedir, 'src/main/assets')] + aars.collect { new File(it.dir, 'assets') }).findAll(hasFiles)
def extraPkgs = ((prop('android.extraPackages') ?: '').tokenize(',:') + aars.findAll { it.pkg && new File(it.dir, 'R.txt').length() > 0 }.collect { it.pkg }).unique() - [namespace]
def genDir = new File(target, 'generated-sources/aapt')
def apk = new File(target, 'android/resources.ap_')
genDir.deleteDir(); genDir.mkdirs()
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '-M', mergedManifest, '-I', frameworkRes, '-I', shimApk,
           '--custom-package', namespace, '-J', genDir, '-F', apk]
if (extraPkgs) cmd += ['--extra-packages', extraPkgs.join(':')]
resDirs.each { cmd += ['-S', it] }     // first -S wins: the app's own res/ overrides the AARs'
assetDirs.each { cmd += ['-A', it] }
run(cmd)
project.addCompileSourceRoot(genDir.path)
log.info("aapt: R for ${namespace} + ${extraPkgs.size()} AAR packages from ${resDirs.size()} res dirs; ${apk}")

// ---- 5. Robolectric: what AGP writes for unitTests.includeAndroidResources = true --------------
def cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def props = new Properties()
props.setProperty('android_merged_manifest', mergedManifest.absolutePath)
props.setProperty('android_resource_apk', apk.absolutePath)
props.setProperty('android_custom_package', namespace)
cfg.withWriter('UTF-8') { props.store(it, 'written by src/build/android-prepare.groovy') }

// ---- 6. BuildConfig: the constants the code reads ----------------------------------------------
def bc = new File(genDir, namespace.replace('.', '/') + '/BuildConfig.java')
bc.parentFile.mkdirs()
def q = { String k -> '"' + (prop(k) ?: '').replace('\\', '\\\\').replace('"', '\\"') + '"' }
bc.setText("""package ${namespace};

/** Generated by src/build/android-prepare.groovy from the pom's app.* properties. */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "${appPkg}";
    public static final String DEFAULT_HOST = ${q('app.defaultHost')};
    public static final String VERSION_NAME = ${q('app.versionName')};
    public static final int VERSION_CODE = ${prop('app.versionCode') ?: '1'};
    public static final String VX_PLAY_DEFAULT_HOME_SHOWCASE_MODE = ${q('app.defaultHomeShowcaseMode')};
    private BuildConfig() {}
}
""", 'UTF-8')
