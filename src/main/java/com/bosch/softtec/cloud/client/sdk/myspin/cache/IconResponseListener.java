/*
 * Handles one icon download. The transport delivers a binary Thrift TFileResponse, whose content
 * is written to iconFile and checked against the hash carried in that file's name. The latch and
 * the success flag are shared with the caller, which can await the latch and then read the flag.
 * Each call to onResponse or onError counts the latch down once, and neither method ever sets
 * success to true.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.cache;

import com.bosch.myspin.serverimpl.CoordinateUtils;
import com.bosch.softtec.cloud.client.transport.ResponseHandler;
import com.bosch.softtec.cloud.client.exception.ClientException;
import com.bosch.softtec.cloud.client.sdk.myspin.util.HashTool;
import com.bosch.softtec.cloud.thrift.myspin.file.service.TFileResponse;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes a received icon to the data directory.
 *
 */
public final class IconResponseListener implements ResponseHandler {

   /**
    * The logger for icon transmission.
    */
   public static final Logger logger = LoggerFactory.getLogger("IconResponseListener");

   /**
    * The path file.
    */
   public final File iconFile;

   /**
    * The count down latch to sync streaming of icons.
    */
   public final CountDownLatch latch;

   /**
    * True, if successful, false otherwise.
    */
   public final AtomicBoolean success;

   /**
    * Creates an icon response listener.
    *
    * @param path
    *           the icon path
    * @param countDownLatch
    *           the count down latch
    * @param result
    *           the result
    */
   public IconResponseListener(final File path, final CountDownLatch countDownLatch, final AtomicBoolean result) {
      // success is not reset here, so its starting value comes from the caller.
      this.iconFile = path;
      this.latch = countDownLatch;
      this.success = result;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public final void onResponse(final Object response) {
      // The response must be a ByteBuffer with an accessible backing array; the whole array is
      // deserialized.
      final ByteBuffer whitelistPackage = (ByteBuffer) response;
      BufferedOutputStream is = null;

      try {
         final TFileResponse fresp = new TFileResponse();
         new TDeserializer(new TBinaryProtocol.Factory()).deserialize(fresp, whitelistPackage.array());

         // Only status id 0 writes the file; any other status marks failure without creating it.
         if (fresp.getResponseInfo().getStatusId() == 0) {
            is = new BufferedOutputStream(new FileOutputStream(iconFile));
            is.write(fresp.getContent());
            success.compareAndSet(true, true);
            final String expected = iconFile.getName();
            // The file name is the expected hash. On a mismatch, the written file's bytes are
            // digested for the log and success turns false, but the file is not deleted here.
            if (!CoordinateUtils.matchesHash(fresp.getContent(), expected)) {
               final String actual = HashTool.md5Hex(CoordinateUtils.readFile(iconFile));
               logger.error("Error receiving icon {}. " + "Expected hash {} and actual hash {} differ!", iconFile,
                     expected, actual);
               success.set(false);
            }
         } else {
            success.set(false);
         }
      } catch (TException | IOException e) {
         // A Thrift parse error or a write error also marks failure.
         logger.error("Error receiving icon " + iconFile + ":" + e.getMessage(), e);
         success.set(false);
      } finally {
         try {
            if (is != null) {
               is.close();
            }
         } catch (IOException e) {
         }

         // Counting down in finally releases the waiting caller on every outcome, after success
         // has been updated.
         latch.countDown();
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public final void onError(final ClientException exception) {
      // success is set before the latch is counted down, so a caller woken by the latch sees
      // false.
      success.set(false);
      latch.countDown();
      logger.error("Error receiving icon " + iconFile + ":" + exception.getMessage(), exception);
   }
}
