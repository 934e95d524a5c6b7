/*
 * Encrypts and decrypts byte arrays with DESede/CBC/PKCS5Padding, using one key and IV kept per
 * instance. Each constructor first creates the cipher and then sets secretKey and ivspec from one
 * of four sources: a fresh IPayKeyGenerator, a key file, a given SecretKey with optional IV, or
 * raw key and IV bytes. encrypt and decrypt re-initialise the one shared cipher with that same key
 * and IV on every call, so a single instance can switch between the two freely. writeKeyFile and
 * readKeyFile use the two-object serialized format that IPayKeyGenerator.writeKeyFile also writes.
 */
package com.lanbevo.crypto;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Implements encryption and decryption of a string.
 *
 * Uses DESede/CBC/PKCS5Padding; generate a key file using IPayKeyGenerator and use this
 * key file for transformations.
 *
 */

public class StringCrypter {

  private static final String CRYPT_ALG = "DESede";
  private static final String CRYPT_MODE = "CBC";
  private static final String CRYPT_PAD = "PKCS5Padding";
  private static final String CRYPT_TRANS = CRYPT_ALG + "/" + CRYPT_MODE + "/" + CRYPT_PAD;
  private static final byte  IV_HARD_CODE[] = { 0x31, 0x34, 0x38, 0x38,
                                                0x32, 0x30, 0x35, 0x33 };
  private static final String KEY_SPEC_CLASS = "javax.crypto.spec.DESedeKeySpec";

  /**
   * Set by every constructor except when it throws; encrypt, decrypt and writeKeyFile all rely on
   * it being present.
   */
  private SecretKey secretKey;
  private IvParameterSpec ivspec;
  private Cipher cipher;

  private final void createCipher() throws IPayCryptoException {

    try {

      this.cipher = Cipher.getInstance(CRYPT_TRANS);

    } catch (NoSuchAlgorithmException nsaex) {

        throw new IPayCryptoException(nsaex);

    } catch (NoSuchPaddingException nspex) {

        throw new IPayCryptoException(nspex);
    }
  }

  public SecretKey getKey() {

      return secretKey;
  }

  /**
   * Unlike IPayKeyGenerator.getIV this hands back the raw bytes, not the IvParameterSpec.
   */
  public byte[] getIV() {

      if (ivspec != null) {

          return ivspec.getIV();
      }

      return null;
  }

  /**
   * DESedeKeySpec needs at least 24 bytes and uses the first 24, so a shorter key fails with
   * InvalidKeyException; that, and the exception from a null iv, are both wrapped in
   * IPayCryptoException.
   */
  private final void importKey(byte[] key, byte[] iv) throws IPayCryptoException{

      try {

          DESedeKeySpec ks = null;
          ks = new DESedeKeySpec(key);
          SecretKeyFactory skf = SecretKeyFactory.getInstance(CRYPT_ALG);
          this.secretKey = skf.generateSecret(ks);
          this.ivspec = new IvParameterSpec(iv);

      } catch (Exception ex) {

          throw new IPayCryptoException(ex);
      }
  }

  /** First, read the raw key material of the secret key from disk; then read
      the initialization vector */
  public void readKeyFile(String keyfile)
                                throws FileNotFoundException, IOException,
                                       IPayCryptoException {

      SecretKeyFactory skf;
      FileInputStream fis = null;
      ObjectInputStream ois = null;

      try {

          // The ObjectInputStream constructor reads the stream header, so a missing or
          // non-serialized file fails here with FileNotFoundException or IOException, and these
          // reach the caller unwrapped.
          ois = new ObjectInputStream(fis = new FileInputStream(keyfile));
          DESedeKeySpec ks = null;
          // The first object must be a byte[]; any other type gives a ClassCastException that no
          // catch handles.
          ks = new DESedeKeySpec((byte[]) ois.readObject());
          skf = SecretKeyFactory.getInstance(CRYPT_ALG);
          this.secretKey = skf.generateSecret(ks);
          this.ivspec = new IvParameterSpec((byte[])ois.readObject());

      } catch(InvalidKeyException ikex) {

          System.err.println("Couldn't get instance of SecretKeyFactory for algorithm " + CRYPT_ALG);

          throw new IPayCryptoException(ikex);


      }catch(NoSuchAlgorithmException nsaex) {

          System.err.println("Couldn't get instance of SecretKeyFactory for algorithm " + CRYPT_ALG);

          throw new IPayCryptoException(nsaex);

      } catch(ClassNotFoundException cnfex) {

          System.err.println("Couldn't get instance of SecretKeySpec for algorithm " + CRYPT_ALG);

          throw new IPayCryptoException(cnfex);

      } catch(InvalidKeySpecException iksex) {

          System.err.println("Couldn't get secret key from SecretKeyFactory for algorithm " + CRYPT_ALG);

          throw new IPayCryptoException(iksex);

      } finally {

          try {

              // Closing the file stream under ois releases the file; if opening failed, fis is
              // null and the resulting exception is swallowed.
              fis.close();

          } catch (Exception ex) {

              //ignore
          }
      }
  }

  /** Generate a new secret key */
  private final void generateKey() throws IPayCryptoException {

      // The generator's constructor makes a fresh random key and IV; only those two objects are
      // kept, not its cipher.
      IPayKeyGenerator kg = new IPayKeyGenerator();
      this.secretKey = kg.getKey();
      this.ivspec = kg.getIV();
  }

  /** First, write the raw key material of the secret key to disk; then persist
      the initialization vector */
  public void writeKeyFile(String keyfile)
                                throws FileNotFoundException, IOException,
                                       IPayCryptoException {

      SecretKeyFactory skf;
		DESedeKeySpec ks = null;
      Class spec;
      ObjectOutputStream oos = null;

      try {

          skf = SecretKeyFactory.getInstance(CRYPT_ALG);
          spec = Class.forName(KEY_SPEC_CLASS);
          // The key must be one the DESede factory can translate; a SecretKey of another algorithm
          // passed to the SecretKey constructor ends here as InvalidKeySpecException.
          ks = (DESedeKeySpec) skf.getKeySpec(secretKey, spec);
          oos = new ObjectOutputStream(new FileOutputStream(keyfile));
          oos.writeObject(ks.getKey());
          oos.writeObject(ivspec.getIV());

      } catch(NoSuchAlgorithmException nsaex) {

          System.err.println("Couldn't get instance of SecretKeyFactory for algorithm " + CRYPT_ALG);

          throw new IPayCryptoException(nsaex);

      } catch(ClassNotFoundException cnfex) {

          System.err.println("Couldn't get instance of SecretKeySpec for algorithm " + CRYPT_ALG);

          throw new IPayCryptoException(cnfex);

      } catch(InvalidKeySpecException iksex) {

          System.err.println("Couldn't get secret key from SecretKeyFactory for algorithm " + CRYPT_ALG);

          throw new IPayCryptoException(iksex);

      } finally {

          try {

              oos.close();

          } catch (Exception ex) {

              //ignore
          }
      }
  }

  /** Encrypt a byte array */
  public byte[] encrypt(byte[] plaintext) throws IPayCryptoException {

      try {

          // Because the same IV is reused on every call, equal plaintexts give equal ciphertexts.
          // Padding rounds the output up to the next multiple of 8 bytes, for example 5 bytes
          // become 8 and 8 bytes become 16.
          cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivspec);
          return cipher.doFinal(plaintext);

      } catch (Exception ex) {

          throw new IPayCryptoException(ex);
      }
  }

  /** Decrypt a byte array */
  public byte[] decrypt(byte[] ciphertext) throws IPayCryptoException {

      try {

          // Needs the key and IV that encrypted the data; a wrong key usually shows up as a
          // BadPaddingException, which is wrapped like any other failure.
          cipher.init(Cipher.DECRYPT_MODE, secretKey, ivspec);
          return cipher.doFinal(ciphertext);

      } catch (Exception ex) {

          throw new IPayCryptoException(ex);
      }
  }

  public StringCrypter() throws IPayCryptoException {

      createCipher();
      generateKey();
  }

  /**
   * The file must have been written by one of the writeKeyFile methods, key bytes first, then IV
   * bytes.
   */
  public StringCrypter(String keyfile) throws FileNotFoundException, IOException,
                                              IPayCryptoException {

      createCipher();
      readKeyFile(keyfile);
  }

  public StringCrypter(SecretKey sk, byte[] iv)
                                      throws IllegalArgumentException, IPayCryptoException {

      createCipher();

      // The cipher has already been created at this point, so a null key still fails after that
      // work, with IllegalArgumentException.
      if (sk == null) {

          throw new IllegalArgumentException("SecretKey may not be null");
      }

      secretKey = sk;

      // A null iv falls back to the fixed IV, so only callers that give the same IV, or also give
      // null, can decrypt each other's output.
      if (iv == null) {

          ivspec = new IvParameterSpec(IV_HARD_CODE);

      } else {

          ivspec = new IvParameterSpec(iv);
      }
  }

  public StringCrypter(byte[] key, byte[] iv)
                               throws FileNotFoundException, IOException,
                                      IPayCryptoException {

      createCipher();
      // Both arrays go through importKey, so a bad key length or a null iv surfaces as
      // IPayCryptoException.
      importKey(key, iv);
  }
}
