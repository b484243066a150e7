/*
 * Router holding the detail module reference; it defines no navigation behaviour of its own.
 */
package com.alleto.modules.workoutModule.subModules.router

import com.alleto.modules.workoutModule.subModules.workoutDetailsModuleProtocol.WorkoutDetailsModuleProtocol

class WorkoutDetailsRouter(var module: WorkoutDetailsModuleProtocol) : WorkoutDetailsModuleRouting
