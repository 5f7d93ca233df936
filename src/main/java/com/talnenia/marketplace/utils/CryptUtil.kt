package com.talnenia.marketplace.utils

import android.util.Log
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.jvm.JvmStatic

class CryptUtil {
    companion object {

        @JvmStatic
        fun aesEncrypt(v: String, secretKey: String): String {
            return AES256.encrypt(v, secretKey)
        }

        @JvmStatic
        fun aesDecrypt(v: String, secretKey: String): String {
            // The key arrives hex-encoded and is turned back into text first
            return AES256.decrypt(v, hexToAscii(secretKey))
        }

        /**
         * Reads two hex digits per character, so "4142" becomes "AB"; odd-length input makes
         * substring throw and non-hex digits make toInt throw.
         */
        private fun hexToAscii(hexStr:String):String{
            var output:StringBuilder = StringBuilder("")

            var i:Int =0
            while(i<hexStr.length){
                var str = hexStr.substring(i,i+2)
                output.append(str.toInt(16).toChar())
                i+=2
            }
            return output.toString()
        }

        private object AES256 {

            @Throws(java.lang.Exception::class)
            private fun cipher(opmode: Int, secretKey: String): Cipher {
                // Only rejects keys shorter than 32 characters; Cipher.init still accepts just 16,
                // 24 or 32 key bytes, so in practice the key must encode to exactly 32 UTF-8
                // bytes.
                if (secretKey.length < 32) {
                    throw java.lang.RuntimeException("SecretKey length is not 32 chars")
                }

                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")   // 암호화 알고리즘
                val mySecretKey = SecretKeySpec(secretKey.toByteArray(Charsets.UTF_8), "AES")   // 암호화 키

                // The IV is the first 16 characters of the key, so equal key and plaintext always
                // yield equal ciphertext.
                val iv = IvParameterSpec(secretKey.substring(0, 16).toByteArray(Charsets.UTF_8))

                cipher.init(opmode, mySecretKey, iv)    // 암호화 걸어줌
                return cipher
            }

            @Throws(java.lang.Exception::class)
            fun encrypt(str: String, secretKey: String): String {
                val cipher: Cipher = cipher(Cipher.ENCRYPT_MODE, secretKey)
                val encryptedBytes = cipher.doFinal(str.toByteArray(Charsets.UTF_8))
                // Base64.DEFAULT wraps long output with line breaks; decoding with DEFAULT skips
                // them.
                return String(android.util.Base64.encode(encryptedBytes, android.util.Base64.DEFAULT), Charsets.UTF_8)     // Base64 Encoding
            }

            @Throws(java.lang.Exception::class)
            fun decrypt(str: String, secretKey: String): String {
                val encryptedBytes = android.util.Base64.decode(str.toByteArray(Charsets.UTF_8), android.util.Base64.DEFAULT)   // Base64 Decoding
                val cipher: Cipher = cipher(Cipher.DECRYPT_MODE, secretKey)
                val decryptedBytes = cipher.doFinal(encryptedBytes)
                val byteToString = String(decryptedBytes, Charsets.UTF_8)
                val splitUrlString = byteToString.split("https://")
                Log.d("CryptLib", "decrypt: Byte Array decrypted")
                return "https://"+splitUrlString[1]
            }
        }

        fun decryptUrl(cipher: String): String {
            val encryptedBytes = android.util.Base64.decode(cipher, android.util.Base64.DEFAULT)   // Base64 Decoding
            val byteToString = String(encryptedBytes, Charsets.UTF_8)
            return byteToString
        }


    }






}
