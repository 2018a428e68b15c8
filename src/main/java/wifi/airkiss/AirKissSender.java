/*
 * Broadcasts an AirKissEncoder's values over UDP and watches for replies carrying the encoder's
 * key. onPreExecute starts a listener thread on port 10000. doInBackground sends one broadcast
 * datagram per encoded value, using the value as the datagram length, and the listener sets found
 * once enough key bytes arrive. onPostExecute then reports success or failure from found, and
 * onCancelled reports failure.
 */
package wifi.airkiss;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class AirKissSender {
    public static class SendTask extends AsyncTask<Void, Void, Void> {
        public static final int THRESHOLD = 5;
        public static final int PORT = 10000;
        public DatagramSocket socket;
        public AirKissEncoder encoder;
        /**
         * 1500 bytes whose contents are never set: only the length of each datagram sent from it
         * carries data. Encoded values stay below 0x200, so every length fits.
         */
        public final byte[] buffer;
        /**
         * Written by the listener thread and read by the sending and UI threads; volatile makes
         * the write visible across them.
         */
        public volatile boolean found;
        public char key;
        public Listener listener;
        public Context context;

        public interface Listener {
            void onAirKissSuccess();

            void onAirKissFail();
        }

        public SendTask(Context context, AirKissEncoder encoder, Listener listener) {
            this.buffer = new byte[1500];
            this.found = false;
            this.context = context;
            this.key = encoder.getKey();
            this.encoder = encoder;
            this.listener = listener;
        }

        /**
         * Sends the first length bytes of buffer to the limited broadcast address on PORT, then
         * sleeps 4 ms. Any failure, including a socket that could not be created, is caught and
         * printed, and the loop keeps going. At this pace a 100-byte payload (12950 values) takes
         * at least about 52 seconds.
         */
        private void sendPacket(int length) {
            try {
                DatagramPacket localDatagramPacket = new DatagramPacket(buffer, length, InetAddress.getByName("255.255.255.255"), PORT);
                socket.send(localDatagramPacket);
                Thread.sleep(4);
            } catch (Exception ep) {
                ep.printStackTrace();
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                socket = new DatagramSocket();
                socket.setBroadcast(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int[] enBuffer = encoder.getBuffer();
            for (int i = 0; i < enBuffer.length; ++i) {
                this.sendPacket(enBuffer[i]);
                //每发送200个packet判断一次，用来提前结束线程
                if (i % 200 == 0 && (isCancelled() || found)) {
                    break;
                }
            }
            if (socket != null) {
                socket.close();
            }

            return null;
        }

        @Override
        public void onCancelled(Void v) {
            if (listener != null) {
                listener.onAirKissFail();
            }
        }

        @Override
        public void onPostExecute(Void v) {
            if (found) {
                if (listener != null) {
                    listener.onAirKissSuccess();
                }
            } else {
                if (listener != null) {
                    listener.onAirKissFail();
                }
            }
        }

        @Override
        public void onPreExecute() {
            //新开一个线程来执行这个socket监听，用来监听是否有数据发送回来，如果有，则说明数据配对成功
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final byte[] buffer = new byte[15000];
                        // Binds PORT locally. If binding fails, the SocketException is printed and
                        // found is never set, so onPostExecute reports failure.
                        final DatagramSocket socket = new DatagramSocket(PORT);
                        final DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        // The one-second timeout lets the loop recheck getStatus(), so the thread
                        // stops soon after the task finishes.
                        socket.setSoTimeout(1000);
                        // This local count shadows the field and accumulates over all received
                        // datagrams. Six matching bytes in total, spread over any number of
                        // replies, set the field.
                        int found = 0;
                        while (getStatus() != Status.FINISHED) {
                            try {
                                socket.receive(packet);
                                byte[] data = packet.getData();
                                int end = packet.getOffset() + packet.getLength();
                                for (int i = packet.getOffset(); i < end; i++) {
                                    // The byte is sign-extended before it is compared with key,
                                    // which lies from 0 to 126, so only non-negative bytes can
                                    // match.
                                    if (data[i] == key) {
                                        found += 1;
                                    }
                                }
                                if (found > THRESHOLD) {
                                    SendTask.this.found = true;
                                    break;
                                }
                            } catch (SocketTimeoutException ste) {
                                ste.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        socket.close();
                    } catch (SocketException se) {
                        se.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
