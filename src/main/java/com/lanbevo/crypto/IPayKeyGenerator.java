/*
 * Creates one random Triple DES key and a matching CBC initialization vector, and hands them out
 * as objects, as raw bytes or in a file. The constructor first obtains a DESede/CBC/PKCS5Padding
 * cipher and then generates the key; it initialises that cipher for encryption only so the
 * provider draws a random IV. writeKeyFile serializes the raw key bytes and then the IV bytes as
 * two objects, the same order StringCrypter.readKeyFile reads them back. main stores both as text
 * in a properties file instead.
 */
package com.lanbevo.crypto;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Implements a key generator that generates and persists a single secret key
 * to disk.
 */
public class IPayKeyGenerator {

  /**
   * KeyGenerator and SecretKeyFactory take only this algorithm name, while Cipher takes the full
   * transformation built from all three parts.
   */
  private static final String CRYPT_ALG = "DESede";
  private static final String CRYPT_MODE = "CBC";
  private static final String CRYPT_PAD = "PKCS5Padding";
  private static final String CRYPT_TRANS = CRYPT_ALG + "/" + CRYPT_MODE + "/" + CRYPT_PAD;
  /**
   * Used only when the cipher reports no IV after init; its eight bytes match the 8-byte DESede
   * block that CBC needs as IV length.
   */
  private static final byte  IV_HARD_CODE[] = { 0x31, 0x34, 0x38, 0x38,
                                                0x32, 0x30, 0x35, 0x33 };
  /**
   * Loaded through Class.forName so SecretKeyFactory.getKeySpec can be asked for a spec of exactly
   * this class.
   */
  private static final String KEY_SPEC_CLASS = "javax.crypto.spec.DESedeKeySpec";

  private SecretKey secretKey;
  private IvParameterSpec ivspec;
  /**
   * Needed only while generateKey runs, to produce the IV; it must exist first or cipher.init
   * would hit null.
   */
  private Cipher cipher;

  private final void createCipher() throws IPayCryptoException {

    try {

      cipher = Cipher.getInstance(CRYPT_TRANS);

    } catch (Exception ex) {

        throw new IPayCryptoException(ex);
    }
  }

  public SecretKey getKey() {

      return secretKey;
  }

  public byte[] getKeyBytes() throws IPayCryptoException {

      try {
          // Turns the opaque SecretKey back into raw material by asking the factory for a
          // DESedeKeySpec and taking its 24 key bytes; any failure is wrapped.
          SecretKeyFactory skf = SecretKeyFactory.getInstance(CRYPT_ALG);
          Class spec = Class.forName(KEY_SPEC_CLASS);
          DESedeKeySpec ks = (DESedeKeySpec) skf.getKeySpec(secretKey, spec);
          return ks.getKey();

      } catch (Exception ex) {

          throw new IPayCryptoException(ex);
      }
  }

  public IvParameterSpec getIV() {

      if (ivspec != null) {

          return ivspec;
      }

      return null;
  }

  public byte[] getIvBytes() {

      if (ivspec != null) {

          return ivspec.getIV();
      }

      return null;
  }

  /** Generate a new secret key */
  private final void generateKey() throws IPayCryptoException {

    try {

      KeyGenerator keygen = KeyGenerator.getInstance(CRYPT_ALG);
      keygen.init(new SecureRandom());
      secretKey = keygen.generateKey();

      // initialising the cipher for encryption makes it draw a random iv
      cipher.init(Cipher.ENCRYPT_MODE, secretKey);
      // In CBC encrypt mode without given parameters the provider makes a random IV; getIV returns
      // null only if it did not.
      byte[] iv = cipher.getIV();
      if (iv == null) {

          // hard code the iv
          iv = IV_HARD_CODE;
      }
      ivspec = new IvParameterSpec(iv);

    } catch (GeneralSecurityException ex) {

      throw new IPayCryptoException(ex);
    }
  }

  /** First, write the raw key material of the secret key to disk; then persist
      the initialization vector */
  public void writeKeyFile(String keyfile)
                                throws FileNotFoundException, IOException,
                                       IPayCryptoException {

      // Both objects are written with Java serialization, so a reader must call readObject twice,
      // key first, then IV.
      SecretKeyFactory skf;
		DESedeKeySpec ks = null;
      Class spec;
      ObjectOutputStream oos = null;

      try {

          skf = SecretKeyFactory.getInstance(CRYPT_ALG);
          spec = Class.forName(KEY_SPEC_CLASS);
          ks = (DESedeKeySpec) skf.getKeySpec(secretKey, spec);
          // An IOException from opening the file is not caught and reaches the caller unwrapped.
          oos = new ObjectOutputStream(new FileOutputStream(keyfile));
          oos.writeObject(ks.getKey());
          oos.writeObject(ivspec.getIV());

      } catch(NoSuchAlgorithmException nsaex) {

          System.err.println("Couldn't get instance of SecretKeyFactory for algorithm " + CRYPT_ALG);
          nsaex.printStackTrace();

          throw new IPayCryptoException(nsaex);

      } catch(ClassNotFoundException cnfex) {

          System.err.println("Couldn't get instance of SecretKeySpec for algorithm " + CRYPT_ALG);
          cnfex.printStackTrace();

          throw new IPayCryptoException(cnfex);

      } catch(InvalidKeySpecException iksex) {

          System.err.println("Couldn't get secret key from SecretKeyFactory for algorithm " + CRYPT_ALG);
          iksex.printStackTrace();

          throw new IPayCryptoException(iksex);

      } finally {

          try {

              // If the failure came before the stream was opened, oos is null and the
              // NullPointerException here is swallowed, so the earlier exception still propagates.
              oos.close();

          } catch (Exception ex) {

              //ignore
          }
      }
  }

  public static void main(String[] args) {

      System.out.println("Generating key for Cryptographic transformation: "
                         + CRYPT_TRANS);

    FileOutputStream fos = null;
    try {

        IPayKeyGenerator kgen = new IPayKeyGenerator();

        // properties file; the raw bytes are kept as ISO-8859-1 characters, escaped where they are no text
        fos = new FileOutputStream("projects/ipay/iPayConsumer/classes/Keay.properties");
        Properties keyProperties = new Properties();
        // ISO-8859-1 maps each byte value 0 to 255 to exactly one character, so the raw bytes turn
        // into a String and back without loss.
        keyProperties.setProperty("key", new String(kgen.getKeyBytes(), "ISO-8859-1"));
        keyProperties.setProperty("iv", new String(kgen.getIvBytes(), "ISO-8859-1"));
        keyProperties.store(fos, null);

    } catch (Exception ex) {

        System.err.println("An exception occurred, couldn't generate key.");
        ex.printStackTrace();

    } finally {

        try {

            fos.close();

        } catch (Exception ex) {

            // ignore
        }
        System.out.println("Done.");
    }
  }

  /**
   * Order matters: generateKey calls cipher.init, so the cipher must be created first.
   */
  public IPayKeyGenerator() throws IPayCryptoException {
      createCipher();
      generateKey();
  }
}
