// generate-sources: unpacks the AARs, makes R and the resource apk with Debian's aapt,
// and writes Robolectric's test_config.properties.
import com.android.tools.build.jetifier.core.config.ConfigParser
import com.android.tools.build.jetifier.processor.FileMapping
import com.android.tools.build.jetifier.processor.Processor
import java.util.zip.ZipFile

def target = new File(project.build.directory)
def unzip = { File zip, File dest ->
    def zf = new java.util.zip.ZipFile(zip)
    try {
        zf.entries().each { e ->
            if (!e.directory) { def out = new File(dest, e.name); out.parentFile.mkdirs(); out.bytes = zf.getInputStream(e).bytes }
        }
    } finally { zf.close() }
}
def base = project.basedir
def classes = new File(project.build.outputDirectory)
def testClasses = new File(project.build.testOutputDirectory)
def aarRoot = new File(target, 'aar')
def runtimeLibs = new File(target, 'runtime-libs')   // non-support library classes for the tests' run
[classes, testClasses, aarRoot, runtimeLibs].each { it.mkdirs() }

def supportFamily = { a -> a.groupId == 'com.android.support' || a.groupId.startsWith('android.arch') }
def androidxFamily = { a -> a.groupId.startsWith('androidx') || a.groupId == 'com.google.android.material' }

com.android.tools.build.jetifier.core.utils.Log.INSTANCE.setLevel("error")
def processor = Processor.getField('Companion').get(null)
        .createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
def jetify = { File from, File to ->
    to.parentFile.mkdirs()
    processor.transform2([new FileMapping(from, to)] as Set, true, false)
    to.exists() ? to : from
}
def mentionsSupport = { File jar ->
    def zf = new ZipFile(jar)
    try {
        zf.entries().find { e -> e.name.endsWith('.class') && new String(zf.getInputStream(e).bytes, 'ISO-8859-1').contains('android/support/') } != null
    } finally { zf.close() }
}
def unzipClasses = { File jar, File dest, Set entries ->
    def zf = new ZipFile(jar)
    try {
        zf.entries().each { e ->
            if (!e.directory && e.name.endsWith('.class')) {
                def out = new File(dest, e.name)
                out.parentFile.mkdirs()
                out.bytes = zf.getInputStream(e).bytes
                if (entries != null) entries << e.name
            }
        }
    } finally { zf.close() }
}

// the AARs are unpacked once per target folder; later builds reuse them
def marker = new File(target, 'lib-entries.txt')
def unpacked = marker.exists()
def libEntries = [] as Set
def resDirs = []
def packages = []
project.artifacts.each { a ->
    def test = a.scope == 'test'
    if (a.type == 'aar') {
        def dir = new File(aarRoot, "${a.groupId}_${a.artifactId}")
        if (!unpacked) {
            def aarFile = a.file
            if (!supportFamily(a) && !androidxFamily(a)) aarFile = jetify(a.file, new File(target, "jetified-aar/${a.artifactId}.aar"))
            unzip(aarFile, dir)
            def jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: [])
            jars.findAll { it.exists() }.each { jar ->
                unzipClasses(jar, test ? testClasses : classes, test ? null : libEntries)
                if (!supportFamily(a)) unzipClasses(jar, runtimeLibs, null)
            }
        }
        def rtxt = new File(dir, 'R.txt')
        if (rtxt.exists() && rtxt.length() > 0) {
            def m = new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/
            if (m.find()) packages << m.group(1)
        }
        if (!supportFamily(a) && new File(dir, 'res').isDirectory()) resDirs << new File(dir, 'res')
    } else if (!unpacked && a.type == 'jar' && !supportFamily(a) && !test && a.file.name.endsWith('.jar')
            && !a.artifactId.startsWith('android-all') && mentionsSupport(a.file)) {
        unzipClasses(jetify(a.file, new File(target, "jetified-jar/${a.file.name}")), runtimeLibs, null)
    }
}
if (!unpacked) marker.text = libEntries.join('\n')

// the app's manifest and res, jetified like the code they name
def appZip = new File(target, 'app-res.zip')
ant.zip(destfile: appZip, update: false) {
    fileset(dir: new File(base, 'src/main'), includes: 'AndroidManifest.xml,res/**')
}
def appRes = new File(target, 'app-res')
ant.delete(dir: appRes)
unzip(jetify(appZip, new File(target, 'app-res-jetified.zip')), appRes)

def rDir = new File(target, 'generated-sources/r')
rDir.mkdirs()
def apk = new File(target, 'resources.ap_')
def assets = new File(base, 'src/main/assets')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', new File(appRes, 'AndroidManifest.xml').path,
           '-I', '/usr/share/android-framework-res/framework-res.apk',
           '-S', new File(appRes, 'res').path]
resDirs.each { cmd += ['-S', it.path] }
if (assets.isDirectory()) cmd += ['-A', assets.path]
cmd += ['-J', rDir.path, '-F', apk.path, '--extra-packages', packages.unique().join(':')]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessErrorStream(err)
proc.inputStream.text
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + err)
project.addCompileSourceRoot(rDir.path)

def cfg = new File(testClasses, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = """android_merged_manifest=${new File(appRes, 'AndroidManifest.xml').absolutePath}
android_resource_apk=${apk.absolutePath}
android_merged_assets=${assets.absolutePath}
android_custom_package=cn.alradex.alradex
""".replace('\\', '/')
