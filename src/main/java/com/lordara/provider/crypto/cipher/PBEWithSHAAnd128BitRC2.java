/*
 * Implements the PKCS#12 password-based RC2-CBC scheme with a 128-bit key. The PKCS#12 key
 * derivation over SHA1 runs twice on the same key and parameter spec: once for a 16-byte key and
 * once for an 8-byte IV. The RC2cbc parent is then initialised with PKCS5Padding. Only the
 * PBEParameterSpec overload works; the other two always throw.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.NoSuchPaddingException;
import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.cryptox.spec.RC2ParameterSpec;
import com.lordara.provider.crypto.pkcs12.PBKDFForPKCS12;
import com.lordara.provider.crypto.pkcs5.PBEKey;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

/**
 * PKCS12 SHA1-128bit-RC2-CBC implementation for javax.crypto.Cipher.
 */
public class PBEWithSHAAnd128BitRC2 extends RC2cbc {

   public PBEWithSHAAnd128BitRC2() throws NoSuchAlgorithmException, NoSuchPaddingException {
      super();
   }

   /**
    * Reports 128 bits for any key without inspecting it, matching the 16-byte key that engineInit
    * derives.
    */
   protected final int engineGetKeySize(Key key) throws InvalidKeyException {
      return 128;
   }

   public void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
      byte[] rc2key;
      byte[] iv;
      try {
         PBKDFForPKCS12 pbkdf = new PBKDFForPKCS12();
         // The last argument is the PKCS#12 diversifier ID: 1 selects key material and 2 selects
         // IV material, so the two calls give distinct outputs from the same inputs. Each call
         // gets its own SHA1 instance.
         rc2key = pbkdf.process((PBEKey)key, (PBEParameterSpec)params, MessageDigest.getInstance("SHA1"), 16, (byte)1);
         iv = pbkdf.process((PBEKey)key, (PBEParameterSpec)params, MessageDigest.getInstance("SHA1"), 8, (byte)2);
      }
      catch (NoSuchAlgorithmException e) {
         throw new InvalidAlgorithmParameterException("No SHA1");
      }
      try {
         // Padding is reset to PKCS5Padding on every init.
         engineSetPadding("PKCS5Padding");
      }
      catch (NoSuchPaddingException pe) {
         throw new InvalidAlgorithmParameterException("PKCS5Padding needed");
      }
      // The 128-bit effective key size matches the 16-byte derived key, 16 × 8 = 128.
      super.engineInit(opmode, new RC2Key(rc2key), new RC2ParameterSpec(128, iv), random);
   }
   public void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
      throw new InvalidKeyException("PBEParameterSpec is needed");
   }
   public void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
      throw new InvalidAlgorithmParameterException("PBEParameterSpec is needed");
   }

}
