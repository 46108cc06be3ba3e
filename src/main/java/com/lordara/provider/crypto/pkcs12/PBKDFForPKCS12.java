package com.lordara.provider.crypto.pkcs12;

import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.provider.crypto.pkcs5.PBEKey;

import java.security.MessageDigest;

/**
 * Key derivation of PKCS#12 v1.0, appendix B.2.
 */
public class PBKDFForPKCS12 {

   /** Block size in bytes of the hash functions used (MD2, MD5, SHA-1). */
   private static final int         V = 64;

   /**
    * Derives n bytes of the given purpose.
    * @param id 1 for key material, 2 for an IV, 3 for MAC key material.
    */
   public byte[] process(PBEKey key, PBEParameterSpec params, MessageDigest md, int n, byte id) {
      // the password as a big-endian BMPString with two zero bytes after it
      char[] password = key.getPassword();
      byte[] p = new byte[2 * password.length + 2];
      for(int i=0; i<password.length; i++) {
         p[2 * i] = (byte)(password[i] >>> 8);
         p[2 * i + 1] = (byte)password[i];
      }
      byte[] salt = params.getSalt();
      int sLen = V * ((salt.length + V - 1) / V);
      int pLen = V * ((p.length + V - 1) / V);
      byte[] in = new byte[sLen + pLen];
      for(int i=0; i<sLen; i++)
         in[i] = salt[i % salt.length];
      for(int i=0; i<pLen; i++)
         in[sLen + i] = p[i % p.length];
      byte[] d = new byte[V];
      for(int i=0; i<V; i++)
         d[i] = id;

      byte[] result = new byte[n];
      for(int done=0; ; ) {
         md.reset();
         md.update(d);
         md.update(in);
         byte[] a = md.digest();
         for(int i=1; i<params.getIterationCount(); i++)
            a = md.digest(a);
         System.arraycopy(a, 0, result, done, Math.min(a.length, n - done));
         done += a.length;
         if(done >= n)
            return result;
         // each V-byte block of the input becomes (block + B + 1) mod 2^(8V), B being A repeated
         for(int j=0; j<in.length; j+=V) {
            int carry = 1;
            for(int i=V - 1; i>=0; i--) {
               carry += (in[j + i] & 0xff) + (a[i % a.length] & 0xff);
               in[j + i] = (byte)carry;
               carry >>>= 8;
            }
         }
      }
   }

}
