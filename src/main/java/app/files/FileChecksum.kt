package app.files

import java.io.File
import java.security.MessageDigest
import java.util.Locale

/** SHA-256 of files (upgrade packages). */
object FileChecksum {
    @JvmStatic
    fun sha256(file: File): String {
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    /** Whether [file] exists and its SHA-256 is [sha256] (hex, any case). */
    @JvmStatic
    fun matches(file: File, sha256: String): Boolean =
        file.isFile && sha256(file) == sha256.trim().lowercase(Locale.ROOT)
}
