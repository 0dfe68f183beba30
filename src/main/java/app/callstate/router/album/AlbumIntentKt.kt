package app.callstate.router.album

import android.content.Intent
import app.album2.AlbumPicker

// The album options as AlbumPicker puts them into the picker's intent, read by AlbumPresenter.

/** How many photos may be picked (AlbumFragment's maxSelect). */
fun Intent.getAlbumSelectMode(): Int = AlbumPicker.getMaxSelect(this)

/** Whether the pick is sent straight away (AlbumFragment's isSendMode). */
fun Intent.isAlbumMultiChoice(): Boolean = AlbumPicker.isSendMode(this)

/** 0 groups the gallery into folders first; 1 lists the gallery paths at once. */
fun Intent.getAlbumLoadMode(): Int = getIntExtra("load_mode", 0)

/** Who opened the picker. */
fun Intent.getAlbumOption(): String? = AlbumPicker.getFrom(this)

fun Intent.getAlbumFunctionType(): Int = AlbumPicker.getFunctionType(this)

fun Intent.isAlbumCropEnabled(): Boolean = AlbumPicker.isCrop(this)

fun Intent.getAlbumMaxSize(): Long = AlbumPicker.getMaxSize(this)

fun Intent.getAlbumHeight(): Int = AlbumPicker.getHeight(this)

fun Intent.getAlbumWidth(): Int = AlbumPicker.getWidth(this)

/** 0 single pick, 1 multi pick (the pick adapter's view type). */
fun Intent.getAlbumChooseCount(): Int = AlbumPicker.getChoose(this)

fun Intent.getAlbumSelectedPaths(): ArrayList<String>? = AlbumPicker.getSelectedPhotos(this)
