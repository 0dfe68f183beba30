package app.http.repository.coroutines

import kotlinx.coroutines.coroutineScope

// Runs the given call inside its own coroutine scope.
suspend fun <T : Any> request(call: suspend () -> T): T = coroutineScope{ call() }
