/*
 * Checks the provider's password-based ciphers against SunJCE: each named cipher must produce
 * SunJCE's ciphertext for the same password, salt and count, and must decrypt it back. Other tests
 * cover split update calls matching a one-shot call; refusal of missing parameters, a wrong
 * password and a truncated ciphertext; and a DES key surviving Java serialization. The provider is
 * registered once before any test, and every cipher under test is looked up by the provider's
 * name.
 */
package com.lordara.provider.crypto.cipher;

import static org.junit.Assert.*;

import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.pkcs5.PBEKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.Security;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;

public class PBECipherTest {

   static final char[]              PASSWORD = "pass word".toCharArray();
   static final byte[]              SALT = { 1, 2, 3, 4, 5, 6, 7, 8 };
   static final int                 COUNT = 1000;
   /**
    * TEXT is 28 bytes, so with 8-byte blocks the padded ciphertext is 32 bytes: three full blocks
    * plus one holding 4 text bytes and 4 padding bytes.
    */
   static final byte[]              TEXT = "attack at dawn, then at dusk".getBytes();

   @BeforeClass
   public static void register() {
      Security.addProvider(new LordaraProvider());
   }

   static Cipher lordara(String name, int mode, char[] password) throws Exception {
      Cipher c = Cipher.getInstance(name, LordaraProvider.NAME);
      // The provider's own PBEKey and cryptox PBEParameterSpec are used here, not the javax
      // classes.
      c.init(mode, new PBEKey(password), new com.lordara.cryptox.spec.PBEParameterSpec(SALT, COUNT));
      return c;
   }

   /** What SunJCE computes for the same password, salt and count. */
   static byte[] sunJCE(String name) throws Exception {
      // Splitting on With or And turns PBEWithMD5AndDES into PBE, MD5 and DES, so parts[1] names
      // the digest and parts[2] the cipher.
      String[] parts = name.split("With|And");
      Cipher c;
      if(name.equals("PBEWithMD5AndDES") || name.equals("PBEWithSHAAnd128BitRC2")) {
         // Only these two names use a SunJCE PBE cipher directly; PBEWithSHAAnd128BitRC2 is
         // compared with SunJCE's PBEWithSHA1AndRC2_128.
         String sunName = name.equals("PBEWithMD5AndDES") ? name : "PBEWithSHA1AndRC2_128";
         c = Cipher.getInstance(sunName, "SunJCE");
         c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(sunName, "SunJCE").generateSecret(new PBEKeySpec(PASSWORD)),
               new javax.crypto.spec.PBEParameterSpec(SALT, COUNT));
      }
      else {
         // For the other names the PBKDF1 key is rebuilt by hand. T1 = Hash(password || salt) is
         // followed by COUNT - 1 further hashes, and the first 16 bytes are split into an 8-byte
         // key and an 8-byte IV. MD2 and MD5 give exactly 16 bytes; SHA-1 gives 20, of which the
         // last 4 are not taken.
         MessageDigest md = MessageDigest.getInstance(parts[1]);
         // This ASCII password gives one byte per char, matching PBEKey.getEncoded.
         md.update(new String(PASSWORD).getBytes());
         // digest(SALT) appends the salt before finishing, giving Hash(password || salt) in one
         // call.
         byte[] t = md.digest(SALT);
         for(int i=1; i<COUNT; i++)
            t = md.digest(t);
         SecretKeySpec key = new SecretKeySpec(t, 0, 8, parts[2]);
         byte[] iv = Arrays.copyOfRange(t, 8, 16);
         c = Cipher.getInstance(parts[2] + "/CBC/PKCS5Padding", "SunJCE");
         // RC2 needs its effective key size stated; 64 bits matches the 8-byte key.
         if(parts[2].equals("DES"))
            c.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
         else
            c.init(Cipher.ENCRYPT_MODE, key, new RC2ParameterSpec(64, iv));
      }
      return c.doFinal(TEXT);
   }

   @Test
   public void eachCipherMatchesSunJCEAndDecryptsBack() throws Exception {
      String[] names = { "PBEWithMD2AndDES", "PBEWithMD5AndDES", "PBEWithSHA1AndDES", "PBEWithMD2AndRC2",
            "PBEWithMD5AndRC2", "PBEWithSHA1AndRC2", "PBEWithSHAAnd128BitRC2" };
      for(String name : names) {
         byte[] ciphertext = lordara(name, Cipher.ENCRYPT_MODE, PASSWORD).doFinal(TEXT);
         // The cipher name is the assertion message, so a failure points to the cipher.
         assertArrayEquals(name, sunJCE(name), ciphertext);
         assertArrayEquals(name, TEXT, lordara(name, Cipher.DECRYPT_MODE, PASSWORD).doFinal(ciphertext));
      }
   }

   @Test
   public void updatesInPiecesGiveTheOneShotResult() throws Exception {
      byte[] whole = lordara("PBEWithMD5AndDES", Cipher.ENCRYPT_MODE, PASSWORD).doFinal(TEXT);
      assertArrayEquals(whole, inPieces(lordara("PBEWithMD5AndDES", Cipher.ENCRYPT_MODE, PASSWORD), TEXT));
      // decrypting keeps the last whole block back until doFinal, which strips its padding
      assertArrayEquals(TEXT, inPieces(lordara("PBEWithMD5AndDES", Cipher.DECRYPT_MODE, PASSWORD), whole));
   }

   /**
    * Splitting after 3 bytes, fewer than one 8-byte block, makes the first update buffer its
    * input. The joined output is right only if buffered bytes are carried into the later calls.
    */
   static byte[] inPieces(Cipher c, byte[] in) throws Exception {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      out.write(c.update(in, 0, 3));
      out.write(c.update(in, 3, in.length - 3));
      out.write(c.doFinal());
      return out.toByteArray();
   }

   @Test
   public void refusesMissingParametersWrongPasswordAndPartialBlocks() throws Exception {
      Cipher c = Cipher.getInstance("PBEWithSHA1AndRC2", LordaraProvider.NAME);
      try {
         // Init without parameters must fail with exactly this message, as an InvalidKeyException.
         c.init(Cipher.ENCRYPT_MODE, new PBEKey(PASSWORD));
         fail();
      }
      catch (InvalidKeyException e) {
         assertEquals("PBEParameterSpec is needed", e.getMessage());
      }
      // These are the provider's own PBE parameters built from javax's PBEParameterSpec. The test
      // requires init with them to be refused, and checks only the exception type.
      AlgorithmParameters params = AlgorithmParameters.getInstance("PBE", LordaraProvider.NAME);
      params.init(new javax.crypto.spec.PBEParameterSpec(SALT, COUNT));
      try {
         c.init(Cipher.ENCRYPT_MODE, new PBEKey(PASSWORD), params);
         fail();
      }
      catch (InvalidAlgorithmParameterException e) {
      }

      byte[] ciphertext = lordara("PBEWithMD5AndDES", Cipher.ENCRYPT_MODE, PASSWORD).doFinal(TEXT);
      try {
         // Decrypting with another password is expected to fail in the padding check of the last
         // block.
         lordara("PBEWithMD5AndDES", Cipher.DECRYPT_MODE, "wrong".toCharArray()).doFinal(ciphertext);
         fail();
      }
      catch (BadPaddingException e) {
      }
      try {
         // 12 bytes is not a multiple of the 8-byte block, so doFinal must refuse it.
         lordara("PBEWithMD5AndDES", Cipher.DECRYPT_MODE, PASSWORD).doFinal(ciphertext, 0, 12);
         fail();
      }
      catch (IllegalBlockSizeException e) {
      }
   }

   @Test
   public void desKeySerializesToTheSameEncoding() throws Exception {
      // DESKey is in this package, so it needs no import; the check is that Java serialization
      // keeps the key bytes.
      DESKey key = new DESKey(new byte[] { 1, 35, 69, 103, -119, -85, -51, -17 });
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      ObjectOutputStream out = new ObjectOutputStream(bytes);
      out.writeObject(key);
      out.close();
      Object back = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
      assertArrayEquals(key.getEncoded(), ((DESKey)back).getEncoded());
   }

}
