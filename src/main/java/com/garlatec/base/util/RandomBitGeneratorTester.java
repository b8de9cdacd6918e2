/*
 * Command-line tool that fills a file with output from the SecureRandom supplied by RandomFactory,
 * one 512-byte block per line, each encoded by ByteEncoder.encode. It takes the destination path
 * and a count, writes twice that many lines, and reports success or failure on the ConsoleRedirect
 * streams; any exception, including a non-numeric count, is reported rather than thrown.
 */
package com.garlatec.base.util;

import com.garlatec.base.annotation.MethodMarker;
import com.garlatec.base.crypto.ByteEncoder;
import com.garlatec.base.crypto.RandomFactory;
import com.garlatec.base.system.ConsoleRedirect;

import java.io.FileOutputStream;
import java.security.SecureRandom;

public final class RandomBitGeneratorTester {
    @MethodMarker
    public static void main(String[] args) {
        if (args.length != 2) {
            ConsoleRedirect.originalOut.println("Usage: RandomBitGeneratorTester <destination_file_name> <result file size in Bytes>");
            return;
        }

        String fileName = args[0];
        try  {
            int count = Integer.parseInt(args[1]);

            SecureRandom r = RandomFactory.newSecureRandom();
            byte[] bytes = new byte[512];

            try (FileOutputStream fos = new FileOutputStream(fileName)) {
                // For a count of 3, six blocks are drawn and written, each followed by a newline.
                for (int i=0; i<count*2; ++i) {
                    r.nextBytes(bytes);
                    fos.write(ByteEncoder.encode(bytes).getBytes());
                    fos.write("\n".getBytes());
                }
            }
            ConsoleRedirect.originalOut.print("File " + fileName + " generated.");
        } catch (Exception e) {
            ConsoleRedirect.originalErr.println("Failed to generate file " + fileName);
            e.printStackTrace();
        }
    }
}
