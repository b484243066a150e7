/*
 * Empty routing contract that declares no navigation methods for this module.
 */
package com.alleto.modules.workoutModule.subModules.router

interface WorkoutDetailsModuleRouting
