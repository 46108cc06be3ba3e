/*
 * Turns a password-based key into an RC2-CBC cipher. PBKDF1 over SHA1 is asked for 16 bytes, split
 * into an 8-byte RC2 key and an 8-byte IV. The RC2cbc parent is then initialised with PKCS5Padding
 * and a 64-bit effective key size. Only the PBEParameterSpec overload works; the others always
 * throw.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.NoSuchPaddingException;
import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.cryptox.spec.RC2ParameterSpec;
import com.lordara.provider.crypto.pkcs5.PBEKey;
import com.lordara.provider.crypto.pkcs5.PBKDF1;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

/**
 * SHA1-RC2-CBC implementation for javax.crypto.Cipher.
 */
public class PBEWithSHA1AndRC2 extends RC2cbc {

   public PBEWithSHA1AndRC2() throws NoSuchAlgorithmException, NoSuchPaddingException {
      super();
   }

   /**
    * The casts require a PBEKey and a PBEParameterSpec; other types raise ClassCastException.
    */
   public void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
      byte[] rc2key = new byte[8];
      byte[] iv = new byte[8];
      try {
         byte[] source = (new PBKDF1((PBEKey)key, (PBEParameterSpec)params, MessageDigest.getInstance("SHA1"), 16)).process();
         // Key from bytes 0–7, IV from bytes 8–15 of the derived output, which is zeroed
         // afterwards.
         System.arraycopy(source, 0, rc2key, 0, 8);
         System.arraycopy(source, 8, iv, 0, 8);
         for(int i=0; i<source.length; i++)
            source[i] = 0;
      }
      catch (NoSuchAlgorithmException e) {
         throw new InvalidAlgorithmParameterException("No SHA1");
      }
      try {
         // Padding is forced to PKCS5Padding on each init.
         engineSetPadding("PKCS5Padding");
      }
      catch (NoSuchPaddingException pe) {
         throw new InvalidAlgorithmParameterException("PKCS5Padding needed");
      }
      // The 64-bit effective key size equals the 8-byte key length times 8.
      super.engineInit(opmode, new RC2Key(rc2key), new RC2ParameterSpec(64, iv), random);
   }
   public void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
      throw new InvalidKeyException("PBEParameterSpec is needed");
   }
   public void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
      throw new InvalidAlgorithmParameterException("PBEParameterSpec is needed");
   }

}
