/*
 * Loads tag moments, choosing one of two endpoints by id.
 */
package app.http.repository.coroutines

// 获取话题时刻列表数据, id：该标签ID,start为起始位置, size为加载的标签的时刻数量
suspend fun getTagMoment(id: Int, start: Int, size: Int) =
    when {
        // Only id 0 uses this call, and it is not passed the id.
        id == 0 -> ApiManager.apiService.getIduetCds(start, size)
        else -> ApiManager.apiService.getCityMomentListAsync(id, size, start)
    }
