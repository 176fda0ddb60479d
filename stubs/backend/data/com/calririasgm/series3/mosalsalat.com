{"srv":"localhost:18080/media/","ok":"localhost:18080/ok/","getlinks":"localhost:18080/links?u="}
