// Stand-in for the B4A RandomAccessFile library's AsyncStreams: written from its callers in this
// project. A reader thread raises <event>_newdata(bytes), a writer thread sends the queued writes,
// and a failed or ended stream raises <event>_error, all on the main thread.
package anywheresoftware.b4a.randomaccessfile;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

import anywheresoftware.b4a.BA;

public class AsyncStreams {
    private BA ba;
    private String eventName;
    private volatile Worker worker;

    public void Initialize(BA ba, InputStream in, OutputStream out, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        if (worker != null)
            worker.stop();
        worker = new Worker(in, out);
    }

    /** Queues the bytes for the writer thread; false when the streams are not open. */
    public boolean Write(byte[] data) {
        Worker w = worker;
        if (w == null || w.stopped)
            return false;
        w.queue.add(Arrays.copyOf(data, data.length));
        return true;
    }

    private class Worker {
        final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<byte[]>();
        volatile boolean stopped;
        final Thread reader, writer;

        Worker(final InputStream in, final OutputStream out) {
            reader = new Thread(new Runnable() {
                public void run() {
                    byte[] buf = new byte[8192];
                    try {
                        int n;
                        while ((n = in.read(buf)) > 0 && !stopped)
                            ba.raiseEventFromUI(AsyncStreams.this, eventName + "_newdata", Arrays.copyOf(buf, n));
                        // The end of the input stream raises <event>_error here, while the
                        // library's AsyncStreams raises <event>_terminated when the other side
                        // closes the connection.
                        fail("stream ended");
                    } catch (Exception e) {
                        fail(e.toString());
                    }
                }
            });
            writer = new Thread(new Runnable() {
                public void run() {
                    try {
                        while (!stopped) {
                            out.write(queue.take());
                            out.flush();
                        }
                    } catch (InterruptedException e) {
                        // stopped
                    } catch (Exception e) {
                        fail(e.toString());
                    }
                }
            });
            reader.setDaemon(true);
            writer.setDaemon(true);
            reader.start();
            writer.start();
        }

        void stop() {
            stopped = true;
            writer.interrupt();
        }

        /** The first failure of a running worker stops it and raises <event>_error. */
        synchronized void fail(String why) {
            if (stopped)
                return;
            BA.LogInfo("AsyncStreams: " + why);
            stop();
            ba.raiseEventFromUI(AsyncStreams.this, eventName + "_error");
        }
    }
}
