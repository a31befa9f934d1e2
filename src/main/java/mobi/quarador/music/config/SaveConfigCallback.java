/*
 * Persists config results as a ConfigCallback. onSuccess merges the given JSON into
 * ConfigManager.config, writes the merged config to config.txt, and then, if the network is
 * connected, fetches the per-app remote config and merges and saves it the same way. onFailure
 * skips the first merge and goes straight to the remote fetch. manager.lock is notified only from
 * the inner callbacks, after a remote fetch finishes with either outcome.
 */
package mobi.quarador.music.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import quarador.android.a083seankingston.R;

import java.io.IOException;
import java.io.OutputStreamWriter;

import mobi.quarador.music.standard.application.SysApplication;

public final class SaveConfigCallback implements ConfigCallback {
	final ConfigManager manager;

	public SaveConfigCallback(ConfigManager configManager) {
		manager = configManager;
	}

	@Override
	public final void onSuccess(String jsonAppConfig) {
		// Null or empty JSON means nothing is merged, saved or fetched.
		if (!TextUtils.isEmpty(jsonAppConfig)) {
			ConfigManager.config = manager.mergeContent(jsonAppConfig, ConfigManager.config);
			// The merged config is saved, not the raw input, so config.txt holds the combined
			// state.
			String jsonString = manager.gson.toJson(ConfigManager.config);
			try {
				OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
						manager.context.openFileOutput("config.txt", Context.MODE_PRIVATE));
				outputStreamWriter.write(jsonString);
				outputStreamWriter.close();
			} catch (IOException e) {
				Log.e("ConfigManager", "File write failed: " + e.toString());
			}
			if (SysApplication.getInstance().isNetworkConnected()) {
				String packageName;
				// The URL template comes from resources. "testenv" becomes the environment name
				// and "[app_name]" the last segment of the package name; for example,
				// com.example.player gives player.
				packageName = manager.context.getString(R.string.per_app_config_s3_download_url);
				String env_name = SysApplication.getEnvName();
				String packageName2 = manager.context.getPackageName();
				manager.fetchRemoteConfig(
						packageName.replace("testenv", env_name).replace("[app_name]",
								packageName2.substring(packageName2.lastIndexOf(".") + 1, packageName2.length())),
						new ConfigCallback() {
							@Override
							public final void onSuccess(String jsonAppConfig) {
								if (!TextUtils.isEmpty(jsonAppConfig)) {
									ConfigManager.config = manager.mergeContent(jsonAppConfig,
											ConfigManager.config);
									String jsonString = manager.gson.toJson(ConfigManager.config);
									try {
										OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
												manager.context.openFileOutput("config.txt", Context.MODE_PRIVATE));
										outputStreamWriter.write(jsonString);
										outputStreamWriter.close();
									} catch (IOException e) {
										Log.e("ConfigManager", new StringBuilder("File write failed: ").append(e.toString()).toString());
									}
								}
								// Wakes one waiting thread after a successful fetch, whether or
								// not the body was empty.
								synchronized (manager.lock) {
									manager.lock.notify();
								}
							}

							@Override
							public final void onFailure() {
								// Wakes a waiter even when the fetch fails, so it is not left
								// blocked.
								synchronized (manager.lock) {
									manager.lock.notify();
								}
							}
						});
			}
		}
	}

	@Override
	public final void onFailure() {
		// Without a merge first, this goes straight to the same remote fetch as onSuccess.
		if (SysApplication.getInstance().isNetworkConnected()) {
			String packageName;
			packageName = manager.context.getString(R.string.per_app_config_s3_download_url);
			String env_name = SysApplication.getEnvName();
			String packageName2 = manager.context.getPackageName();
			manager.fetchRemoteConfig(
					packageName.replace("testenv", env_name).replace("[app_name]",
							packageName2.substring(packageName2.lastIndexOf(".") + 1, packageName2.length())),
					new ConfigCallback() {
						@Override
						public final void onSuccess(String jsonAppConfig) {
							if (!TextUtils.isEmpty(jsonAppConfig)) {
								// Does the same merge-and-save as the remote callback in
								// onSuccess.
								ConfigManager.config = manager.mergeContent(jsonAppConfig,
										ConfigManager.config);
								String jsonString = manager.gson.toJson(ConfigManager.config);
								try {
									OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
											manager.context.openFileOutput("config.txt", Context.MODE_PRIVATE));
									outputStreamWriter.write(jsonString);
									outputStreamWriter.close();
								} catch (IOException e) {
									Log.e("ConfigManager", new StringBuilder("File write failed: ").append(e.toString()).toString());
								}
							}
							synchronized (manager.lock) {
								manager.lock.notify();
							}
						}

						@Override
						public final void onFailure() {
							synchronized (manager.lock) {
								manager.lock.notify();
							}
						}
					});
		}
	}
}
