package app.base

import app.callstate.Core
import app.network2.NetworkUtils
import app.paging.ListState
import app.ui.util.LogUtil
import core.error.ErrorException
import e.o.t
import e.s.k0
import app.core.d1
import app.core.e_2
import me.zennerel.core.R

abstract class BasePagingSource<I : Any, V : Any>(private val pagingSource: t<ListState>, private val viewStatus: t<LoadStatus>) :
    k0<I, V>() {

    override suspend fun a(params: k0.a<I>): k0.b<I, V> {
        try {
            //开始加载
            e_2.a(d1.c()){
                viewStatus.value?.reset()
                // Reassigns the same object it just changed in place.
                viewStatus.value = viewStatus.value
            }
            //检测网络状态
            if (!NetworkUtils.isNetworkConnected(Core.context)) {
                // Thrown so the catch below sets the error status and returns the error result.
                throw ErrorException(Core.contextStr.getString(R.string.http_no))
            }
            //处理加载逻辑
            val loadResult = loadPage(params)
            //停止加载
            e_2.a(d1.c()){
                viewStatus.value?.stopLoading()
                viewStatus.value = viewStatus.value
            }
            //page轮训参数保存
            pagingSource.a(pagingSource.value?.apply {
                // A null params.a() restarts the count at 0 and any other call adds one, so
                // successive calls give 0, 1, 2.
                page = if (params.a() == null) 0 else page +1
                // Set true only when params.a() is null and the result is null or empty; other
                // calls always clear it.
                empty = params.a() == null && loadResult.a().isNullOrEmpty()
            })
            //load data
            return loadResult
        } catch (exp: Exception) {
            //错误处理
            onError(exp)
            //输出异常信息
            LogUtil.logException(exp)
            e_2.a(d1.c()){
                viewStatus.value?.onError(exp)
                viewStatus.value = viewStatus.value
            }
            //返回异常错误
            return k0.b.a(exp)
        }
    }

    open suspend fun onError(exp: Exception) {}

    /**
     * 自定义的加载逻辑
     */
    abstract suspend fun loadPage(params: k0.a<I>): k0.b.b_2<I, V>

}
