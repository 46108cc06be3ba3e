package com.lordara.provider.crypto.pkcs5;

import com.lordara.cryptox.spec.PBEParameterSpec;

import java.security.MessageDigest;

/**
 * PBKDF1 of PKCS#5 v2.0: T1 = Hash(password || salt), Ti = Hash(Ti-1), the first dkLen bytes of
 * the last.
 */
public class PBKDF1 {

   private PBEKey                   key;
   private PBEParameterSpec         params;
   private MessageDigest            md;
   private int                      dkLen;

   public PBKDF1(PBEKey key, PBEParameterSpec params, MessageDigest md, int dkLen) {
      this.key = key;
      this.params = params;
      this.md = md;
      this.dkLen = dkLen;
   }

   /**
    * Returns the derived key of dkLen bytes.
    */
   public byte[] process() {
      md.reset();
      md.update(key.getEncoded());
      md.update(params.getSalt());
      byte[] t = md.digest();
      for(int i=1; i<params.getIterationCount(); i++)
         t = md.digest(t);
      byte[] dk = new byte[dkLen];
      System.arraycopy(t, 0, dk, 0, dkLen);
      return dk;
   }

}
