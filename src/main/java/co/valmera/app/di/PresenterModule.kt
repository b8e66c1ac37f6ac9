package co.valmera.app.di

import dagger.Module

/** Binds each screen's presenter interface to its implementation (one line per presenter). */
@Module
abstract class PresenterModule
