package app.cloudstorage

/** The AI analysis service manager: the service-transfer API that ServeTransProvider hands out for type 5. */
interface CloudAIServiceManager : ServeTransApi
