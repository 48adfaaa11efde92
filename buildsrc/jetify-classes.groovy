// process-test-classes: jetified copies of the app's and the tests' classes, with the
// non-support library classes beside them, for surefire to run on androidx alone.
import com.android.tools.build.jetifier.core.config.ConfigParser
import com.android.tools.build.jetifier.processor.FileMapping
import com.android.tools.build.jetifier.processor.Processor

def target = new File(project.build.directory)
def unzip = { File zip, File dest ->
    def zf = new java.util.zip.ZipFile(zip)
    try {
        zf.entries().each { e ->
            if (!e.directory) { def out = new File(dest, e.name); out.parentFile.mkdirs(); out.bytes = zf.getInputStream(e).bytes }
        }
    } finally { zf.close() }
}
com.android.tools.build.jetifier.core.utils.Log.INSTANCE.setLevel("error")
def processor = Processor.getField('Companion').get(null)
        .createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
def libEntries = new File(target, 'lib-entries.txt').readLines() as Set

// R classes generated for the support packages (android/...) stay out: androidx has its own
def jetifyDir = { File from, File to, Set skip ->
    def zip = new File(target, "${to.name}.jar")
    def out = new File(target, "${to.name}-jetified.jar")
    ant.delete(file: zip); ant.delete(file: out); ant.delete(dir: to)
    def names = []
    from.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def rel = from.toPath().relativize(f.toPath()).toString().replace('\\', '/')
        if (!skip.contains(rel) && !rel.startsWith('android/')) names << rel
    }
    def zos = new java.util.zip.ZipOutputStream(new FileOutputStream(zip))
    names.each { n -> zos.putNextEntry(new java.util.zip.ZipEntry(n)); zos.write(new File(from, n).bytes); zos.closeEntry() }
    zos.close()
    processor.transform2([new FileMapping(zip, out)] as Set, true, false)
    unzip(out.exists() ? out : zip, to)
}
def classesOut = new File(target, 'jetified-classes')
jetifyDir(new File(project.build.outputDirectory), classesOut, libEntries)
ant.copy(todir: classesOut, overwrite: true) { fileset(dir: new File(target, 'runtime-libs')) }
jetifyDir(new File(project.build.testOutputDirectory), new File(target, 'jetified-test-classes'), [] as Set)
