package co.valmera.app.ui.common.offline.download

import co.valmera.app.ui.base.BaseActivity

/** The offline downloads screen, opened from the store's retry view. */
class OfflineDownloadActivity : BaseActivity()
