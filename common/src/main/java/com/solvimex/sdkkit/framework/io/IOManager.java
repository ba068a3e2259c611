/*
 * Runs HTTP tasks on a cached thread pool. addTask records the task as pending, and a pool thread
 * sends it unless it is canceled by then. The reply bytes go to setData and an IOException marks
 * the task failed. The task leaves pending before its handler is called on that same thread with
 * IO and OP_COMPLETE. Canceling only sets a flag, so a request already being sent still finishes
 * and its handler still runs.
 */
package com.solvimex.sdkkit.framework.io;

import com.solvimex.sdkkit.framework.engine.IEvent;
import com.solvimex.sdkkit.framework.engine.ITaskManager;
import com.solvimex.sdkkit.framework.engine.MFormFile;
import com.solvimex.sdkkit.framework.engine.Task;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each Task's HTTP request off the caller's thread, then tells the task's handler
 * (IEvent.IO, OP_COMPLETE) with the reply bytes, or with the task marked failed or canceled.
 */
public class IOManager implements ITaskManager {

	private static IOManager instance;

	/**
	 * A cached pool gives each busy task a thread, so tasks run in parallel with no order among
	 * them.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Copy-on-write lets the cancel loops iterate while pool threads remove finished tasks.
	 */
	private final List<Task> pending = new CopyOnWriteArrayList<Task>();

	public static synchronized IOManager getInstance() {
		if (instance == null) {
			instance = new IOManager();
		}
		return instance;
	}

	@Override
	public void addTask(final Task task) {
		pending.add(task);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// A task canceled before it starts is not sent; its data stays null, and its
					// handler is still called.
					if (!task.isCanceled()) {
						task.setData(send(task));
					}
				} catch (IOException e) {
					// Only IOException is caught. Any other exception leaves the runnable after
					// the finally block, so the handler is not called.
					task.setFailed(true);
				} finally {
					// Removal happens on every path, so the cancel loops never see a finished
					// task.
					pending.remove(task);
				}
				if (task.getHandler() != null) {
					task.getHandler().handleTask(IEvent.IO, task, IEvent.OP_COMPLETE);
				}
			}
		});
	}

	private byte[] send(Task task) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
		// 15 seconds to connect, 30 to read.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		if (task.getParameter() instanceof MFormFile[]) {
			// nanoTime makes the boundary differ between requests.
			String boundary = "----SDKKitBoundary" + System.nanoTime();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			for (MFormFile part : (MFormFile[]) task.getParameter()) {
				out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
						+ part.getFieldName() + "\"; filename=\"" + part.getFile().getName()
						+ "\"\r\nContent-Type: " + part.getContentType() + "\r\n\r\n");
				copy(new FileInputStream(part.getFile()), out);
				out.writeBytes("\r\n");
			}
			// The boundary followed by "--" ends the multipart body.
			out.writeBytes("--" + boundary + "--\r\n");
			out.close();
		} else if (task.getPostData() != null) {
			conn.setDoOutput(true);
			// Post data is labelled as JSON whatever its contents.
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(task.getPostData());
			out.close();
		}
		// Any status other than 200 throws before the body is read, so the task ends failed.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode() + " " + task.getUrl());
		}
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		copy(conn.getInputStream(), reply);
		return reply.toByteArray();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[8192];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		} finally {
			// The input is closed even on error; the caller closes the output.
			in.close();
		}
	}

	@Override
	public void cancelCurrentTask(Object responseListener) {
		// Both this and removeTask cancel every pending task whose handler is that same object.
		removeAllTasks(responseListener);
	}

	@Override
	public void removeTask(Object responseListener) {
		removeAllTasks(responseListener);
	}

	@Override
	public void removeAllTasks() {
		for (Task task : pending) {
			task.cancel();
		}
	}

	@Override
	public void removeAllTasks(Object ioHandler) {
		for (Task task : pending) {
			// Handlers are compared by identity, not equals.
			if (task.getHandler() == ioHandler) {
				task.cancel();
			}
		}
	}
}
