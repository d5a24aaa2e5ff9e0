// Rewrites the Kotlin Android Extensions compiler plugin jar, which is built against
// kotlin-compiler-embeddable (org.jetbrains.kotlin.com.intellij.*), for the kotlin-compiler that
// kotlin-maven-plugin runs (com.intellij.*). Usage: java RelocatePlugin.java <in.jar> <out.jar>
import java.io.*;
import java.util.zip.*;

public class RelocatePlugin {
    /**
     * Internal-name forms of the two packages; text derives their dotted forms by turning each
     * slash into a dot, so org.jetbrains.kotlin.com.intellij. becomes com.intellij.
     */
    static final String FROM = "org/jetbrains/kotlin/com/intellij/", TO = "com/intellij/";

    public static void main(String[] args) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            // Each entry is read whole and written under the same name; only the name carries over
            // to the new entry.
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] b = in.readAllBytes();
                // Class files get their constant pool rewritten, and service registration files
                // list class names in dotted form, so they go through text; all other entries are
                // copied as they are.
                if (e.getName().endsWith(".class")) b = classFile(b);
                else if (e.getName().startsWith("META-INF/services/")) b = text(new String(b, "UTF-8")).getBytes("UTF-8");
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(b);
                out.closeEntry();
            }
        }
    }

    static String text(String s) {
        return s.replace(FROM, TO).replace(FROM.replace('/', '.'), TO.replace('/', '.'));
    }

    // Copies a class file, renaming the package in every UTF-8 entry of its constant pool.
    static byte[] classFile(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The magic number, then the minor and major versions, two shorts copied as one int.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        // The count is one more than the number of pool entries because index 0 is unused, hence
        // the loop starts at 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // Tag 1 is a UTF-8 entry, whose two-byte length and modified UTF-8 match readUTF
                // and writeUTF, so the length is recomputed for the shorter name.
                case 1: out.writeUTF(text(in.readUTF())); break;
                // Long and Double entries take two pool slots, so i skips the next index.
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                // A method handle holds a one-byte kind and a two-byte reference index.
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                // Every other known tag holds four bytes.
                default: out.writeInt(in.readInt());
            }
        }
        // What follows the pool refers to names by pool index, so it is copied byte for byte.
        in.transferTo(out);
        return bytes.toByteArray();
    }
}
