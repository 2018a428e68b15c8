/*
 * Keeps a stored map of server-published hot pages, keyed by hotId, and decides for each page path
 * whether to load the bundled copy, hand back downloaded content or download a new version.
 * initHotPageManager must run first, because it sets the lateinit context and registers a
 * PageGuard with PageDataManager. Its clearPages callback runs getHotPage, which fetches the
 * server list, sets each entry's isNeedUpdate flag and replaces the stored map.
 * loadPageWithListener goes to getPageContent, which answers through PageListener and may start a
 * download whose PageDownloadCallback writes the result back to the same storage. Downloaded files
 * are named by getLocalPageFilePath.
 */
package com.brisatix.rennevel.ui.main

import android.content.Context
import android.text.TextUtils
import app.remote.usecase.HotPageUseCase
import app.base.ErrorObserver
import app.page.update.PageGuard
import app.page.update.PageListener
import app.util3.EventTracker
import base.core.platform.bundle.Router
import app.monitor.MonitorFacade
import async.task.TaskRunner
import app.device.ui.AppInfoUtils
import app.util2.NumberUtils
import app.files.FileUtils
import downloader.DownloadListener
import downloader.DownloadManager
import downloader.DownloadTask
import base.download.engine.util.HashUtils
import com.brisatix.rennevel.cache.service.MMKVHelper
import com.brisatix.rennevel.http.model.HotPageData
import com.brisatix.rennevel.pageupdate.PageDataManager
import java.io.File
import kotlin.LazyThreadSafetyMode

/**
 * Has a private constructor, so the only instance comes from the companion's instance.
 */
class HotPageImpl private constructor() {

	private lateinit var context: Context

	/**
	 * Ends with a separator, so the hash file names and temp-page are appended straight after it.
	 */
	private val rootPath: String = HashUtils.getRootPath() + File.separator + "hotpage" + File.separator

	/**
	 * Replaces the stored map with the server list. Entries whose hotId the server no longer sends
	 * are dropped, and a null or empty list stores an empty map.
	 */
	private fun getHotPage() {
		TaskRunner.direct().startTask(HotPageUseCase(), HotPageUseCase.Request(), object : ErrorObserver<HotPageUseCase.Response2>() {
			override fun onSuccess(response: HotPageUseCase.Response2?) {
				val localHotPageData = MMKVHelper.getHotPageData()
				val list = response?.pages
				val updateMap = hashMapOf<String, HotPageData>()
				if (list != null && list.isNotEmpty()) {
					list.forEach {
						val hotId = it.hotId
						val local = getLocalPageData(hotId, localHotPageData)
						// An existing entry keeps its pending flag. It is also flagged when the
						// server version is above both the stored version and the bundled one:
						// server 5, stored 4 and bundled 3 gives true. Versions must be integer
						// strings, or toInt throws.
						if (local != null) {
							//存在老的就对比版本号下载
							val localVersion = Router.getInstance().getLocalVersion(context, "local/${it.path}")

							//兼容操作，如果需要热更新，下载新文件的时候，不管版本号是否下发
							it.isNeedUpdate = local.isNeedUpdate

							//服务端数据版本比老的版本新，并且服务端下发的版本比本地包新
							if (it.version.toInt() > local.version.toInt() && it.version.toInt() > localVersion) {
								it.isNeedUpdate = true
							}
						} else {
							val localVersion = Router.getInstance().getLocalVersion(context, "local/${it.path}")
							//不存在老的，就对比本地的
							if (it.version.toInt() > localVersion) {
								it.isNeedUpdate = true
							}
						}
						//下载的版本不空的时候，不需要更新
						if (it.isNeedUpdate) {
							// A non-empty file at this version's path means the version was
							// already downloaded, so the flag is cleared.
							val filePath = getLocalPageFilePath(it)
							val cacheFile = File(filePath)
							if (cacheFile.exists()) {
								val errorMessage = FileUtils.readFileToString(cacheFile)
								if (!TextUtils.isEmpty(errorMessage)) {
									it.isNeedUpdate = false
								}
							}
						}
						checkBossCirclePage(it)

						val newKey = it.hotId
						// If the server sends the same hotId twice, the later item overwrites the
						// earlier one.
						updateMap[newKey] = it
					}
				}
				MMKVHelper.setHotPageData(updateMap)
			}
		})
	}


	private fun checkBossCirclePage(pageData: HotPageData) {
		//当收到boss/index的时候，添加下载
		if (pageData.isNeedUpdate && "boss/index" == pageData.path) {
			// Only the exact path boss/index qualifies. The download gets no listener and always
			// goes to the fixed name temp-page.
			DownloadManager.getInstance().create(pageData.url).setPath("${rootPath}temp-page").start()
		}
	}

	/**
	 * Uses only the first stored entry whose path matches. A pending entry starts a forced
	 * re-download to its hashed path and calls onFinish at once. PageDownloadCallback then reports
	 * the result later.
	 */
	private fun getPageContent(path: String, onPageDownload: PageListener) {
		//从用本地获取这个地址的热点是否需要更新
		val localHotPageData = MMKVHelper.getHotPageData()
		if (localHotPageData != null && localHotPageData.isNotEmpty()) {
			for (entry in localHotPageData) {
				val value = entry.value
				if (TextUtils.equals(path, value.path)) {
					val localVersion = Router.getInstance().getLocalVersion(context, "local/${value.path}")

					//服务端数据版本依然比本地版本老
					if (localVersion >= value.version.toInt()) {
						onPageDownload.onStart()
						return
					}
					//需要的文件的存储地址
					val filePath = getLocalPageFilePath(value)
					val cacheFile = File(filePath)
					//若不需要开始更新，但本地是有缓存的下载信息,直接展示错误
					if (!value.isNeedUpdate) {
						if (cacheFile.exists()) {
							val errorMessage = FileUtils.readFileToStringByPath(filePath)
							if (!TextUtils.isEmpty(errorMessage)) {
								onPageDownload.onError(errorMessage)
								return
							} else {
								cacheFile.delete()
							}
						}
						if (localHotPageData.containsKey(value.hotId)) {
							localHotPageData.remove(value.hotId)
							MMKVHelper.setHotPageData(localHotPageData)
							logDownStep(2, value)
						}
						//再不需要下载的情况下，继续loadpage直接会指向本地文件（有可能被清除了）
						onPageDownload.onStart()
						logDownStep(3, value)
					} else {
						//开始更新，并注册监听器，回调信息通过listener返回
						DownloadManager.getInstance()
								.create(value.url).setPath(filePath).setListener(PageDownloadCallback(cacheFile, onPageDownload, this, entry, localHotPageData)).setForceReDownload(true).start()
						//更新时检测本地，在loadpage时返回已经在更新中
						onPageDownload.onFinish()
					}
					//找到相同的就直接返回
					return
				}
			}
			// No stored entry matched the path, so the bundled copy loads.
			onPageDownload.onStart()
		} else {
			//服务端返回为空，直接展示loadpage
			onPageDownload.onStart()
			return
		}
	}

	private fun getLocalPageData(hotId: String, localHotPageData: Map<String, HotPageData>?): HotPageData? {
		return localHotPageData?.get(hotId)
	}

	private fun getLocalPageFilePath(value: HotPageData): String {
		// Adding the version to the hash gives each version its own file. For example, hotId a,
		// path boss/index and version 3 hash the string aboss/index3.
		return rootPath + NumberUtils.md5(value.hotId + value.path + value.version)
	}

	/**
	 * Steps outside 0 to 4 report nothing. The error message is added only when a throwable is
	 * passed.
	 */
	private fun logDownStep(step: Int, value: HotPageData, throwable: Throwable? = null) {
		val errorType = when (step) {
			0 -> "downloadSuccess"
			1 -> "downloadFail"
			2 -> "localCacheEmpty"
			3 -> "loadLocalContent"
			4 -> "downloadEmpty"
			else -> null
		}
		if (errorType != null) {
			val param = mutableMapOf<String, Any?>()
			param["version"] = value.version
			param["appVersion"] = value.appVersion
			param["path"] = value.path
			param["url"] = value.url
			param["hotId"] = value.hotId
			param["name"] = value.name
			throwable?.let {
				param["error"] = it.message
			}
			MonitorFacade.reportWithSubType("HotPageLoad", param, errorType)
		}
	}

	/**
	 * localHotPageData is the map read in getPageContent, so a put on it changes only that
	 * in-memory copy.
	 */
	class PageDownloadCallback(
			val file: File,
			private val listener: PageListener,
			private val impl: HotPageImpl,
			private val entry: Map.Entry<String, HotPageData>,
			private val localHotPageData: MutableMap<String, HotPageData>,
	) : DownloadListener() {

		override fun onCompleted(task: DownloadTask?) {
			val content = FileUtils.readFileToString(file)
			if (TextUtils.isEmpty(content)) {
				//下载内容是空
				listener.onStart()
				file.delete()
				impl.logDownStep(4, entry.value)
				EventTracker.trackHotPageDownload(entry.value.name, entry.value.hotId, entry.value.version, entry.value.appVersion, false)
			} else {
				listener.onError(content)
				entry.value.isNeedUpdate = false
				localHotPageData.put(entry.value.hotId, entry.value)
				impl.logDownStep(0, entry.value)
				// Storage is read again because a refresh may have replaced it during the
				// download. The flag is cleared only if the stored version is still the one
				// downloaded.
				val latestHotPageData = MMKVHelper.getHotPageData()
				val stored = latestHotPageData?.get(entry.value.hotId)
				if (latestHotPageData != null && stored != null && stored.version == entry.value.version) {
					stored.isNeedUpdate = false
					MMKVHelper.setHotPageData(latestHotPageData)
				}
				EventTracker.trackHotPageDownload(entry.value.name, entry.value.hotId, entry.value.version, entry.value.appVersion, true)
			}
		}

		/**
		 * A failed download falls back to the bundled copy through onStart.
		 */
		override fun onError(task: DownloadTask?, e: Throwable?) {
			listener.onStart()
			impl.logDownStep(1, entry.value, e)
			//下载报错
			EventTracker.trackHotPageDownload(entry.value.name, entry.value.hotId, entry.value.version, entry.value.appVersion, false)
		}
	}

	/**
	 * 比较服务端和本地升级包的大小
	 * eg:
	 * "1.0.0" -> "1.0.1"
	 * 1 < 1 = false
	 * 0 < 0 = false
	 * 0 < 1 = true
	 * */
	private fun checkAppVersion(appVersion: String): Boolean {
		// Compares segments left to right. The first difference returns true only when the server
		// segment is lower: server 2.1 against current 1.9 returns false. Equal versions, a value
		// without dots, or any exception give true. An exception comes from non-numeric parts or a
		// server value with more segments than the current one.
		try {
			val current = AppInfoUtils.getVersionName(context)
			if (current != null && current.contains(".") && appVersion.contains(".")) {
				val currentList = current.split(".")
				val serviceList = appVersion.split(".")
				serviceList.mapIndexed { index, it ->
					val serviceVersion = it.toInt()
					val currentVersion = currentList[index].toInt()
					if (serviceVersion != currentVersion) {
						return serviceVersion < currentVersion
					}
				}
			}
		} catch (ex: Exception) {
		}
		return true
	}

	companion object {

		/**
		 * Created once, on first access, under a lock.
		 */
		@JvmStatic
		val instance: HotPageImpl by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HotPageImpl() }
	}

	/**
	 * Must be called before any other use, since context is read by getHotPage and getPageContent.
	 */
	fun initHotPageManager(context: Context) {
		this.context = context
		PageDataManager.instance.init(object : PageGuard {

			// True only for a stored path whose appVersion passes checkAppVersion.
			override fun isPageLoaded(path: String): Boolean {
				//从用本地获取这个地址的热点是否存在
				val localHotPageData = MMKVHelper.getHotPageData()
				if (localHotPageData != null && localHotPageData.isNotEmpty()) {
					for ((_, value) in localHotPageData) {
						if (TextUtils.equals(path, value.path)) {
							//版本不匹配的特殊情况
							if (!checkAppVersion(value.appVersion)) {
								return false
							}
							return true
						}
					}
				}
				return false
			}

			// Returns the pending flag of the first stored entry with this path.
			override fun hasPendingLoad(path: String): Boolean {
				val localHotPageData = MMKVHelper.getHotPageData()
				if (localHotPageData != null && localHotPageData.isNotEmpty()) {
					for ((_, value) in localHotPageData) {
						if (TextUtils.equals(path, value.path)) {
							return value.isNeedUpdate
						}
					}
				}
				return false
			}

			override fun loadPageWithListener(path: String, onPageDownload: PageListener) {
				getPageContent(path, onPageDownload)
			}

			// Clears nothing directly; getHotPage refetches and overwrites the stored map.
			override fun clearPages() {
				getHotPage()
			}
		})
	}

	fun updateHotPageConfig() {
		PageDataManager.instance.getPageData()
	}
}
