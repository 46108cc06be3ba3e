/*
 * Runs CBC chaining and PKCS#5 padding for javax.crypto.Cipher over the 8-byte block function a
 * subclass gives through initCipher, encryptBlock and decryptBlock. engineInit must come first: it
 * takes the IV from initCipher and copies it into chain, the running previous-ciphertext block.
 * Updates join the buffered bytes with the new input, chain all whole blocks except those held
 * back, and keep the rest in buffer. The final step pads, or checks the padding of, what remains,
 * and then resets chain to the IV and empties buffer even when it throws.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.NoSuchPaddingException;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

/**
 * CBC mode with PKCS5Padding or NoPadding over a block cipher of 8-byte blocks, for
 * javax.crypto.Cipher. Subclasses hold the block cipher.
 */
public abstract class CBCCipher extends CipherSpi {

   private byte[]                   iv;
   private byte[]                   chain;
   private byte[]                   buffer = new byte[8];
   private int                      buffered;
   private boolean                  decrypting;
   private boolean                  padding = true;

   /**
    * Sets the block cipher up from the key and parameters, and returns the 8-byte IV.
    */
   protected abstract byte[] initCipher(Key key, AlgorithmParameterSpec params) throws InvalidKeyException, InvalidAlgorithmParameterException;

   protected abstract void encryptBlock(byte[] in, int inOff, byte[] out, int outOff);

   protected abstract void decryptBlock(byte[] in, int inOff, byte[] out, int outOff);

   protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
      iv = initCipher(key, params);
      // Any mode other than DECRYPT_MODE encrypts; random is not used.
      decrypting = opmode == Cipher.DECRYPT_MODE;
      reset();
   }

   protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
      if(!mode.equalsIgnoreCase("CBC"))
         throw new NoSuchAlgorithmException("Unsupported mode " + mode);
   }

   protected void engineSetPadding(String pad) throws NoSuchPaddingException {
      if(pad.equalsIgnoreCase("PKCS5Padding"))
         padding = true;
      else if(pad.equalsIgnoreCase("NoPadding"))
         padding = false;
      else
         throw new NoSuchPaddingException("Unsupported padding " + pad);
   }

   protected int engineGetBlockSize() {
      return 8;
   }

   protected int engineGetOutputSize(int inputLen) {
      int total = buffered + inputLen;
      // Encrypting with padding always adds 1 to 8 bytes: a total of 14 gives 16, and a total of
      // 16 gives 24.
      return padding && !decrypting ? total + 8 - total % 8 : total;
   }

   protected byte[] engineGetIV() {
      return iv == null ? null : iv.clone();
   }

   protected AlgorithmParameters engineGetParameters() {
      return null;
   }

   protected byte[] engineUpdate(byte[] in, int inOff, int len) {
      byte[] data = join(in, inOff, len);
      // Decrypting 16 padded bytes chains only the first 8 and holds the last block back for
      // doFinal to unpad; encrypting 13 bytes gives 8 and holds 5.
      int n = data.length - held(data.length);
      byte[] out = cbc(data, n, chain);
      buffered = data.length - n;
      System.arraycopy(data, n, buffer, 0, buffered);
      return out;
   }

   protected int engineUpdate(byte[] in, int inOff, int len, byte[] out, int outOff) throws ShortBufferException {
      int total = buffered + len;
      // The check comes before any state changes, so a ShortBufferException leaves buffer and
      // chain as they were.
      if(out.length - outOff < total - held(total))
         throw new ShortBufferException();
      byte[] tmp = engineUpdate(in, inOff, len);
      System.arraycopy(tmp, 0, out, outOff, tmp.length);
      return tmp.length;
   }

   protected byte[] engineDoFinal(byte[] in, int inOff, int len) throws IllegalBlockSizeException, BadPaddingException {
      try {
         byte[] data = join(in, inOff, len);
         if(padding && !decrypting) {
            // pad is 1 to 8, a whole block when the data is already a multiple of 8: 14 bytes get
            // two bytes of 2, and 16 get eight bytes of 8.
            int pad = 8 - data.length % 8;
            byte[] padded = new byte[data.length + pad];
            System.arraycopy(data, 0, padded, 0, data.length);
            for(int i=data.length; i<padded.length; i++)
               padded[i] = (byte)pad;
            data = padded;
         }
         // A partial block can only reach this point without padding or when decrypting.
         if(data.length % 8 != 0)
            throw new IllegalBlockSizeException("Input length not a multiple of 8 bytes");
         byte[] out = cbc(data, data.length, chain);
         if(padding && decrypting) {
            // The last byte is read signed, so values from 0x80 up are negative and refused like
            // 0; no data at all also counts as bad padding.
            int pad = out.length == 0 ? 0 : out[out.length - 1];
            if(pad < 1 || pad > 8)
               throw new BadPaddingException("Given final block not properly padded");
            for(int i=out.length - pad; i<out.length; i++)
               if(out[i] != pad)
                  throw new BadPaddingException("Given final block not properly padded");
            byte[] tmp = new byte[out.length - pad];
            System.arraycopy(out, 0, tmp, 0, tmp.length);
            out = tmp;
         }
         return out;
      }
      finally {
         reset();
      }
   }

   protected int engineDoFinal(byte[] in, int inOff, int len, byte[] out, int outOff) throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
      // When decrypting, the bound is the whole input, which is at least what unpadding leaves.
      if(out.length - outOff < engineGetOutputSize(len))
         throw new ShortBufferException();
      byte[] tmp = engineDoFinal(in, inOff, len);
      System.arraycopy(tmp, 0, out, outOff, tmp.length);
      return tmp.length;
   }

   /**
    * Returns how many of the given bytes an update keeps back: a partial block, and when
    * decrypting with padding the last whole block, which may be the padded one.
    */
   private int held(int total) {
      int rest = total % 8;
      // When decrypting with padding, 16 bytes hold back 8, but 0 bytes hold back none.
      return rest == 0 && decrypting && padding && total > 0 ? 8 : rest;
   }

   private byte[] join(byte[] in, int inOff, int len) {
      byte[] data = new byte[buffered + len];
      System.arraycopy(buffer, 0, data, 0, buffered);
      // The copy is skipped for len 0, so in may then be null.
      if(len > 0)
         System.arraycopy(in, inOff, data, buffered, len);
      return data;
   }

   /**
    * Runs the first n bytes of data through CBC from the chaining block c, which it advances.
    */
   private byte[] cbc(byte[] data, int n, byte[] c) {
      byte[] out = new byte[n];
      byte[] x = new byte[8];
      for(int i=0; i<n; i+=8) {
         if(decrypting) {
            decryptBlock(data, i, out, i);
            for(int j=0; j<8; j++) {
               // Each byte is xored with the previous ciphertext before c takes the current
               // ciphertext byte, which later blocks and later updates chain on.
               out[i + j] ^= c[j];
               c[j] = data[i + j];
            }
         }
         else {
            for(int j=0; j<8; j++)
               x[j] = (byte)(data[i + j] ^ c[j]);
            // The block is encrypted straight into c, which then holds this ciphertext as the next
            // chaining value.
            encryptBlock(x, 0, c, 0);
            System.arraycopy(c, 0, out, i, 8);
         }
      }
      return out;
   }

   private void reset() {
      // A copy is needed, since cbc writes into chain in place and would otherwise change iv.
      chain = iv.clone();
      buffered = 0;
   }

}
